package tasks

import android.app.Activity
import zalroria.ikara.nativelib.record.IkaraRecorder

/**
 * A task posted to the UI thread; the action selects the body. Action 17 (PlaybackLifecycleCallbacks:
 * the app's last started activity stopped while the recorder plays) pauses the recorder's playback.
 */
class IntoRoomResetTask(private val activity: Activity, private val action: Int) : Runnable {

    override fun run() {
        when (action) {
            17 -> IkaraRecorder.pause()
        }
    }
}
