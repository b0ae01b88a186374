// Stand-in for the Flutter Firebase plugins' io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry
// (a plugin of the host program, not to be had here): only the member the SDK calls. No plugin is
// registered, so re-initialising Firebase core has nothing to wait for.
package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FlutterFirebasePluginRegistry {

    private FlutterFirebasePluginRegistry() {
    }

    public static Task<Void> didReinitializeFirebaseCore() {
        return Tasks.forResult(null);
    }
}
