/*
 * Counts activities started minus activities stopped. When that count falls to zero while the
 * recorder is still playing, it runs an IntoRoomResetTask with code 17 on the UI thread of the
 * activity that just stopped.
 */
package app.bridge

import android.app.Activity
import android.app.Application
import android.os.Bundle
import zalroria.ikara.nativelib.record.IkaraRecorder
import tasks.IntoRoomResetTask

class PlaybackLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    /**
     * Stays correct only if these callbacks are registered before the first activity starts.
     */
    var startedActivities = 0

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {
        startedActivities ++
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        startedActivities --
        // The last started activity went away while the recorder is still playing
        if (startedActivities == 0 && IkaraRecorder.isPlaying())
            activity.runOnUiThread(IntoRoomResetTask(activity,17))
    }

    override fun onActivityDestroyed(activity: Activity) {}
}
