// Stand-in for the Flutter Firebase plugins' io.flutter.plugins.firebase.core.FlutterFirebasePlugin (a
// plugin of the host program, not to be had here): only the member the SDK uses, the plugins' shared pool.
package io.flutter.plugins.firebase.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public interface FlutterFirebasePlugin {

    ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
}
