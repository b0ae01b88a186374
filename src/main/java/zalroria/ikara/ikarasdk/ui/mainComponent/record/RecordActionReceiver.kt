/*
 * Receives broadcast actions aimed at the recording screen and turns each into calls on the held
 * RecordFragment2 and its RecordActivity. These actions cover beat download progress and
 * completion, screen-off and headset changes that stop audio, notifications, toasts, the
 * bug-report dialog, stop and finish, and VIP upgrades. Most branches read one string extra and
 * return early when it is missing. The companion helpers hold the playback steps shared by the
 * resume and restart actions.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import model.DownloadBeatPercent
import model.VipInfo
import repository.EffectRepository
import zalroria.ikara.ikarasdk.IkaraSdk
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.constant.RecordingType
import zalroria.ikara.ikarasdk.constant.RoomUserType
import zalroria.ikara.ikarasdk.ui.dialog.InputTextDialog
import zalroria.ikara.ikarasdk.utils.MessageUtils
import zalroria.ikara.ikarasdk.utils.longToast
import zalroria.ikara.nativelib.livestream.utils.GsonUtils

/**
 * BroadcastReceiver xử lý các action gửi tới màn ghi âm, giữ tham chiếu tới fragment
 */
class RecordActionReceiver(
    private val fragment: RecordFragment2
) : BroadcastReceiver() {

    @SuppressLint("SetTextI18n", "SourceLockedOrientationActivity", "SuspiciousIndentation")
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent has no action to dispatch, so nothing is done.
        if (intent == null) return

        when (intent.action) {
            "DOWNLOAD_BEAT_PERCENT_RECORD" -> {
                val json = intent.getStringExtra("DOWNLOAD_BEAT_PERCENT_RECORD")
                val downloadBeatPercent = Gson().fromJson(json, DownloadBeatPercent::class.java)

                // Progress is applied only when the activity has an openToRecord and the event id
                // matches its recordingIDLocal; events for other downloads are dropped.
                val openToRecord = (fragment.requireActivity() as RecordActivity).openToRecord ?: return
                if (downloadBeatPercent.id != openToRecord.recordingIDLocal) return

                // A non-null message means the download failed, so progress resets to 0 and the
                // screen closes without initialising the recorder.
                if (downloadBeatPercent.message != null) {
                    MessageUtils.displayMessage(fragment.requireActivity(), downloadBeatPercent.message)
                    fragment.updatePercentDownloadBeat(0)
                    fragment.onCloseActivity()
                    return
                }

                // The raw percent is scaled to 90% of the bar, e.g. 50 shows as 45 and 100 as 90.
                val percent = downloadBeatPercent.percent.times(90).div(100)
                if (fragment.isProgressDownloadBeat.not()) {
                    fragment.isProgressDownloadBeat = true
                }

                // lastProgress is set to 100 once completion is handled below, so later events are
                // ignored and initRecorder does not run again while it stays 100.
                if (fragment.lastProgress == 100) return
                fragment.updatePercentDownloadBeat(percent)

                // Completion handling runs only on a raw percent of exactly 100.
                if (downloadBeatPercent.percent != 100) return

                // The download is marked done, and its mp3 path becomes the local beat path on the
                // edit model.
                fragment.lastProgress = 100
                fragment.isProgressDownloadBeat = false
                (fragment.requireActivity() as RecordActivity).openToRecord?.nativeEditRecordModel?.localPathInfo?.localBeatPath =
                    downloadBeatPercent.mp3Path

                // The song takes the returned links before initRecorder receives it with the
                // recording, the mp3 path and the user role.
                fragment.song?.mp4link = downloadBeatPercent.mp4Link
                fragment.song?.songUrl = downloadBeatPercent.songUrl

                fragment.playerRecordViewModel.initRecorder(
                    fragment.song,
                    fragment.recording,
                    downloadBeatPercent.mp3Path.toString(),
                    fragment.user?.role
                )
            }

            // Turning the screen off cancels audio only while something is playing.
            Intent.ACTION_SCREEN_OFF -> {
                if (fragment.getIsPlaying().not()) return
                fragment.onCancelAudio()
            }

            Intent.ACTION_HEADSET_PLUG -> {
                // The state extra is 1 when a headset is plugged in and 0 when it is removed; the
                // -1 default matches neither branch.
                when (intent.getIntExtra("state", -1)) {
                    // Plugging in cancels audio only during playback or recording, but the
                    // headphone recommendation dialog is dismissed either way.
                    1 -> {
                        if (fragment.getIsPlaying() || fragment.isRecord) {
                            MessageUtils.displayMessage(fragment.requireActivity(), fragment.getString(StringRes.msg_error_headset_plug))
                            fragment.onCancelAudio()
                        }

                        fragment.headphoneRecommendDialog?.dismiss()
                    }

                    0 -> {
                        if (fragment.getIsPlaying() || fragment.isRecord) {
                            MessageUtils.displayMessage(fragment.requireActivity(), fragment.getString(StringRes.msg_error_headset_unplug))
                            fragment.onCancelAudio()
                        }
                    }
                }
            }

            "ON_NOTIFICATION" -> {
                val payload = intent.getStringExtra("PAYLOAD") ?: return
                // The recording is closed before the payload is passed to the SDK record listener,
                // if one is found.
                fragment.onCloseRecord()
                IkaraSdk.findKaraokeSDKRecordListener()?.onNotification(payload)
            }

            "RESUME_AUDIO_AND_VIDEO" -> {
                // These are the same steps as resumeAudioAndVideo, posted to the UI thread;
                // nothing runs if the fragment has no activity.
                fragment.activity?.runOnUiThread(Runnable {
                    fragment.playLinkBeat.play()
                    fragment.playLinkVideoDuet.play()
                    if (fragment.isRecordCamera()) {
                        fragment.resumeVideoRecord()
                    }
                })
            }

            "SHOW_TOAST_NATIVE" -> {
                val message = intent.getStringExtra("TOAST_MESSAGE") ?: return
                fragment.longToast(message)
            }

            "OPEN_DIALOG_REPORT_BUG" -> {
                // The flag blocks a second dialog while one is open, and both the submit and the
                // dismiss callbacks clear it.
                if (fragment.isShowNotiShakeDialog) return
                fragment.isShowNotiShakeDialog = true
                InputTextDialog(fragment.requireActivity(), {
                    IkaraSdk.findKaraokeSDKChatRoomListener()?.onMessageLogcat(it)
                    fragment.isShowNotiShakeDialog = false
                }, {
                    fragment.isShowNotiShakeDialog = false
                })
            }

            "SEEK_VIDEO_BEAT_TO_ZERO" -> {
                fragment.activity?.runOnUiThread(Runnable {
                    startAudioAndVideo(fragment)
                })
            }

            "STOP_RECORD" -> {
                fragment.onCloseRecord()
            }

            "FINISH_RECORD" -> {
                fragment.finishRecorder()
            }

            "VIP_INFO" -> {
                val json = intent.getStringExtra("VIP_INFO") ?: return
                val vipInfo = GsonUtils.deserialize(json, VipInfo::class.java)
                // Only a VIP result updates the user, the beauty dialog and the effects; a non-VIP
                // payload changes nothing.
                if (vipInfo?.isVip == true) {
                    fragment.user?.vipInfo = vipInfo
                    fragment.user?.accountType = RoomUserType.VIP
                    fragment.user?.let {
                        fragment.filterBeautyDialog?.setVipInfo(it)
                    }

                    // Only effects still marked isNeedVip are checked again, so the flag can only
                    // be cleared. With vipLevel 2, a minVipLevel of 3 stays locked and 2 unlocks;
                    // a missing sticker counts as level 0.
                    EffectRepository.effects.let { effects ->
                        effects.filter { it.isNeedVip }.forEach { e ->
                            e.isNeedVip = vipInfo.vipLevel < (e.sticker?.minVipLevel ?: 0)
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Tiếp tục phát beat, video song ca và quay video
         */
        fun resumeAudioAndVideo(fragment: RecordFragment2) {
            fragment.playLinkBeat.play()
            fragment.playLinkVideoDuet.play()
            if (fragment.isRecordCamera()) {
                fragment.resumeVideoRecord()
            }
        }

        /**
         * Bắt đầu phát beat, quay video và video song ca
         */
        fun startAudioAndVideo(fragment: RecordFragment2) {
            // Camera recording starts before the beat plays, whereas resumeAudioAndVideo resumes
            // it after.
            if (fragment.isRecordCamera()) {
                fragment.recordVideoAfterAudio()
            }
            fragment.playLinkBeat.play()
            // The duet video plays only for a duet whose recording type is VIDEO_RECORDING.
            if (fragment.isCheckRecordDuet() && fragment.recording?.recordingType == RecordingType.VIDEO_RECORDING) {
                fragment.playLinkVideoDuet.play()
            }
        }
    }
}
