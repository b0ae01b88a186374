// Stand-in for Unity's com.unity3d.player.MultiWindowSupport (the Unity engine is not to be had here): only
// the member the SDK calls. Notes whether the activity was in multi-window mode when it paused.
package com.unity3d.player;

import android.app.Activity;

public class MultiWindowSupport {

    private static boolean sMultiWindowMode;

    public static void saveMultiWindowMode(Activity activity) {
        sMultiWindowMode = activity.isInMultiWindowMode();
    }
}
