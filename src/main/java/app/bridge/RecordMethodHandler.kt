/*
 * Handles recording calls from Flutter on a method channel. It opens the recorder or the record
 * editor through the SDK, launches the lyric editor, and relays progress, VIP and logout notices
 * as broadcasts. The upload path parses the request, then either hands the model straight to the
 * SDK mixing listener or starts a background thread running ChannelTaskRunnable or
 * StartRecordTask. It answers Flutter at once. Method names not listed get no reply.
 */
package app.bridge

import android.content.Intent
import com.yokara.v3.MainActivity
import zalroria.ikara.ikarasdk.IkaraSdk
import zalroria.ikara.ikarasdk.constant.RecordingType
import zalroria.ikara.ikarasdk.ui.mainComponent.lyric.LyricEditorActivity
import zalroria.ikara.ikarasdk.ui.mainComponent.record.RecordActivity
import zalroria.ikara.ikarasdk.utils.LanguageUtils
import zalroria.ikara.nativelib.livestream.utils.GsonUtils
import model.RecordSetupRequest
import model.Song
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import jobs.StartRecordTask

class RecordMethodHandler(private val activity: MainActivity) : MethodChannel.MethodCallHandler {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method.toString()) {
            "record" -> {
                (call.arguments.toString()).let { recordRequest ->
                    val model = GsonUtils.deserialize(recordRequest, RecordSetupRequest::class.java)
                    // Saved only when the request has a language. The SDK receives the raw JSON
                    // string, and the parsed model is used just for this.
                    model.appLanguage?.let { LanguageUtils.saveLanguage(it) }
                    // Cleared before the recorder opens, and only for this method.
                    activity.recordCallPending = false
                    IkaraSdk.openRecord(
                        activity,
                        recordRequest,
                        RecordCallback(activity, result),
                        SubmitFragment(activity)
                    )
                }
            }
            "openLyricEditorActivity" -> {
                // The JSON passes through Song before it goes into the extra, so the activity
                // receives only the fields Song holds.
                val song = GsonUtils.deserialize(call.arguments.toString(), Song::class.java)
                Intent(activity, LyricEditorActivity::class.java).apply {
                    putExtra("song", GsonUtils.serialize(song))
                    activity.startActivity(this)
                }
            }

            "showEditRecordView" -> {
                (call.arguments.toString()).let { nativeEditRecordModelJson ->
                    IkaraSdk.openEditRecord(
                        activity,
                        nativeEditRecordModelJson,
                        EditRecordCallback(activity, result),
                        PreviewFragment(activity)
                    )
                }
            }
            "startUploadRecording" -> {
                (call.arguments.toString()).let { nativeEditRecordModelJson ->
                    IkaraSdk.openEditRecord(
                        activity,
                        nativeEditRecordModelJson,
                        EditRecordCallback(activity, result),
                        PreviewFragment(activity)
                    )
                    // The same JSON is parsed again as a RecordSetupRequest after the editor has
                    // been opened with it. nativeEditRecordModel, newRecording and user are then
                    // read without null checks.
                    val recordRequest =
                        GsonUtils.deserialize(call.arguments.toString(), RecordSetupRequest::class.java)
                    val newRecording = recordRequest.nativeEditRecordModel.newRecording
                    // Copied onto the nested recording so that every later serialization of
                    // nativeEditRecordModel carries the local ID.
                    newRecording.recordingIDLocal = recordRequest.recordingIDLocal
                    val isVideo = newRecording.recordingType == RecordingType.VIDEO_RECORDING
                    // Exact, case-sensitive match; any other account type counts as non-VIP.
                    val isVip = recordRequest.user.accountType == "VIP"
                    // VIP recordings outside the two special apps go straight to the mixing listener;
                    // everything else is handed to a background task.
                    when(recordRequest.deviceInfo?.language){
                        "tl.okara" -> {
                            if(isVideo)
                                // Action 0 serializes the whole request and starts the mixing
                                // service with it.
                                Thread(ChannelTaskRunnable(0, recordRequest, activity)).start()
                          else
                                Thread(StartRecordTask(6, recordRequest, activity)).start()
                        }
                        "lo.okara" -> {
                            if(isVideo)
                                Thread(ChannelTaskRunnable(0, recordRequest, activity)).start()
                           else
                                Thread(StartRecordTask(6, recordRequest, activity)).start()
                        }
                        else -> {
                            // Example for language "en": audio from a VIP goes to the listener,
                            // and audio from a non-VIP goes to StartRecordTask 6. Video from a VIP
                            // goes to the listener unchanged, and video from a non-VIP goes to
                            // ChannelTaskRunnable 0.
                            if(!isVideo){
                                if (isVip) {
                                    // These three links are nulled on the shared model before it
                                    // is serialized, so both the listener and the reply below see
                                    // them empty.
                                    with(newRecording){
                                        onlineMp3Recording = null
                                        mixedRecordingVideoUrl = null
                                        song?.mp4link = null
                                    }
                                    // If no listener is found, the call is skipped and this branch
                                    // starts no mixing.
                                    IkaraSdk.findKaraokeSDKMixingListener()?.recordReadyToPublic(
                                        GsonUtils.serialize(recordRequest.nativeEditRecordModel)
                                    )
                                } else {
                                    Thread(StartRecordTask(6, recordRequest, activity)).start()
                                }
                            } else {
                                if (isVip) {
                                    IkaraSdk.findKaraokeSDKMixingListener()?.recordReadyToPublic(
                                        GsonUtils.serialize(recordRequest.nativeEditRecordModel)
                                    )
                                } else {
                                    Thread(ChannelTaskRunnable(0, recordRequest, activity)).start()
                                }
                            }
                        }
                    }
                    // Replies straight away, without waiting for any thread started above. The
                    // payload is the prefix followed by the model as it stands after the edits
                    // above.
                    result.success("recordStartProgress:${GsonUtils.serialize(recordRequest.nativeEditRecordModel)}")
                }
            }
            "stopRecord" -> IkaraSdk.stopRecord(activity)
            "minimizedRecord" -> {
                // Passed on as raw text and not parsed here.
                val vipInfo = call.arguments.toString()
                Intent(activity, RecordActivity::class.java).apply {
                    setFlags(131072)
                    activity.startActivity(this)
                }
                // This broadcast goes out after RecordActivity has been asked to start.
                val intent = Intent()
                intent.putExtra("VIP_INFO", vipInfo)
                intent.action = "VIP_INFO"
                activity.sendBroadcast(intent)
            }
            "onDownloadBeatProgressRecord" -> {
                // Forwarded unparsed, under the same name as the action.
                val responsTotalBeat = call.arguments.toString()
                val intent = Intent()
                intent.putExtra("DOWNLOAD_BEAT_PERCENT_RECORD",responsTotalBeat)
                intent.action = "DOWNLOAD_BEAT_PERCENT_RECORD"
                activity.sendBroadcast(intent)

            }
            "logout" -> {
                // Carries no extras; receivers act on the action alone.
                val intent = Intent()
                intent.action = "LOGOUT"
                activity.sendBroadcast(intent)
            }
        }
    }
}
