/*
 * Each broadcast is matched on its action string and turned into a call on the fragment. Nothing
 * runs for a null intent or once the fragment is no longer added. Screen off and headset changes
 * act only while the fragment is playing (or, for the headset, recording), so during idle they do
 * nothing. The two playback actions run on the activity's UI thread because they drive the beat
 * and duet players and the camera; with no activity they are dropped.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import zalroria.ikara.ikarasdk.IkaraSdk
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.constant.RecordingType
import zalroria.ikara.ikarasdk.utils.MessageUtils
import zalroria.ikara.ikarasdk.utils.longToast

/**
 * The lyric record screen's receiver (RecordFragment registers it for the actions in its two
 * filters), doing for that screen what RecordActionReceiver does for the prepare screen.
 */
class RecordBroadcastReceiver(private val fragment: RecordFragment) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null || !fragment.isAdded) return
        when (intent.action) {
            Intent.ACTION_SCREEN_OFF -> {
                if (!fragment.getIsPlaying()) return
                fragment.onCancelAudio()
            }

            Intent.ACTION_HEADSET_PLUG -> {
                // A missing extra reads as -1 and returns without acting; 1 picks the plugged
                // message and 0 the unplugged one.
                val message = when (intent.getIntExtra("state", -1)) {
                    1 -> StringRes.msg_error_headset_plug
                    0 -> StringRes.msg_error_headset_unplug
                    else -> return
                }
                if (fragment.getIsPlaying() || fragment.isRecord()) {
                    MessageUtils.displayMessage(fragment.requireActivity(), fragment.getString(message))
                    fragment.onCancelAudio()
                }
            }

            "ON_NOTIFICATION" -> {
                val payload = intent.getStringExtra("PAYLOAD") ?: return
                // The record is closed before the SDK listener hears of it. With no listener
                // registered, the payload goes nowhere.
                fragment.onCloseRecord()
                IkaraSdk.findKaraokeSDKRecordListener()?.onNotification(payload)
            }

            "SHOW_TOAST_NATIVE" -> {
                val message = intent.getStringExtra("TOAST_MESSAGE") ?: return
                fragment.longToast(message)
            }

            "RESUME_AUDIO_AND_VIDEO" -> fragment.activity?.runOnUiThread {
                fragment.playLinkBeat.play()
                fragment.playLinkVideoDuet.play()
                if (fragment.isRecordCamera()) fragment.resumeVideoRecord()
            }

            "SEEK_VIDEO_BEAT_TO_ZERO" -> fragment.activity?.runOnUiThread {
                // The camera recording restarts before the beat plays. The duet video plays again
                // only for a duet whose recording type is video.
                if (fragment.isRecordCamera()) fragment.recordVideoAfterAudio()
                fragment.playLinkBeat.play()
                if (fragment.isCheckRecordDuet() && fragment.recording?.recordingType == RecordingType.VIDEO_RECORDING) {
                    fragment.playLinkVideoDuet.play()
                }
            }

            "STOP_RECORD" -> fragment.onCloseRecord()

            "FINISH_RECORD" -> fragment.finishRecorder()
        }
    }
}
