// Stand-in for the Facebook SDK's com.facebook.FacebookSdk (the Facebook SDK is not part of this build): only
// the member the SDK calls. The executor background work runs on.
package com.facebook;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class FacebookSdk {

    private static Executor executor;

    private FacebookSdk() {
    }

    public static synchronized Executor getExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }
}
