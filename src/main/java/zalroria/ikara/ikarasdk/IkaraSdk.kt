/*
 * Acts as the single entry point through which a host app opens the recording, editing, duet and
 * chat-room screens and sends signals to screens that are already running. initSDK must be called
 * first. It stores the application, builds the dependency component, switches a state flow to
 * initialized and fetches SpUtils. Until then, the open and download methods return without
 * launching anything. The open methods store the listeners passed in, which the find getters later
 * return. The broadcast methods send action intents through the stored application context and do
 * nothing while it is null.
 */
package zalroria.ikara.ikarasdk

import android.app.Activity
import android.app.Application
import android.content.Intent
import di.AppComponentHolder
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File
import model.InitRequest
import model.RecordingEntry
import zalroria.ikara.ikarasdk.constant.ChatRoomConstants
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.ChatRoomActivity
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.GameChatRoomActivity
import zalroria.ikara.ikarasdk.ui.mainComponent.edit.EditActivity
import zalroria.ikara.ikarasdk.ui.mainComponent.record.RecordActivity
import zalroria.ikara.ikarasdk.utils.AudioUtils
import zalroria.ikara.ikarasdk.utils.BeatDownloader
import zalroria.ikara.ikarasdk.utils.FileUtils
import zalroria.ikara.ikarasdk.utils.SpUtils
import zalroria.ikara.nativelib.livestream.utils.GsonUtils

object IkaraSdk {
    enum class SdkState {
        SDK_NOT_INIT,
        SDK_INITIALIZED,
    }

    const val FAILED = 0
    var applicationId: String? = null
    private var karaokeSDKRecordListener: RecordListener? = null
    private var karaokeSDKChatRoomListener: KaraokeSDKChatRoomListener? = null
    private var karaokeSDKMixingListener: KaraokeSDKMixingListener? = null
    internal var application: Application? = null
    private val sdksInitState: MutableStateFlow<SdkState> = MutableStateFlow(SdkState.SDK_NOT_INIT)
    /**
     * This reads the state flow's current value, which only initSDK changes.
     */
    private val isSdkInitialized: Boolean
        get() = sdksInitState.value == SdkState.SDK_INITIALIZED

    private var spUtils: SpUtils? = null

    fun initSDK(
        application: Application,
        applicationId: String,
    ) {
        // Later calls are ignored, so the first application and id stay in place.
        if (!isSdkInitialized) {
            this.application = application
            this.applicationId = applicationId
            AppComponentHolder.init(application)
            sdksInitState.value = SdkState.SDK_INITIALIZED
            // spUtils has to be assigned before the calls below; they use a safe call and would
            // otherwise do nothing.
            spUtils = AppComponentHolder.getAppComponent().spUtils
            setIsProcessing(false)
            spUtils?.setGetAndroidLatency(false)
            spUtils?.setLogCatInDev(false)
        }
    }

    fun openRecord(
        activity: Activity,
        recordJson: String?,
        karaokeSDKRecordListener: RecordListener,
        karaokeSDKMixingListener: KaraokeSDKMixingListener,
    ) {
        // A FileUtils is built from the files directory path, ending in a separator, and the
        // resample flag before the initialization check, and the instance is not kept.
        FileUtils(activity.filesDir.path + File.separator, AudioUtils.getNeedResample(activity))
        this.karaokeSDKRecordListener = karaokeSDKRecordListener
        this.karaokeSDKMixingListener = karaokeSDKMixingListener
        // The listeners are stored even when this returns early, so the find getters return them
        // although no screen was opened.
        if (!isSdkInitialized) return
        val intent = Intent(activity, RecordActivity::class.java)
        intent.putExtra(ChatRoomConstants.RECORD_JSON, recordJson)
        // Solo and duet recording both use RecordActivity and differ only in this PERFORMANCE_TYPE
        // extra.
        intent.putExtra(ChatRoomConstants.PERFORMANCE_TYPE, "SOLO")
        activity.startActivity(intent)
    }

    fun openEditRecord(
        activity: Activity,
        recordJson: String?,
        karaokeSDKRecordListener: RecordListener,
        karaokeSDKMixingListener: KaraokeSDKMixingListener,
    ) {
        FileUtils(activity.filesDir.path + File.separator, AudioUtils.getNeedResample(activity))
        this.karaokeSDKRecordListener = karaokeSDKRecordListener
        this.karaokeSDKMixingListener = karaokeSDKMixingListener
        if (!isSdkInitialized) return
        val intent = Intent(activity, EditActivity::class.java)
        intent.putExtra(ChatRoomConstants.EDIT_RECORD_JSON, recordJson)
        activity.startActivity(intent)
    }

    fun openRecordDuet(
        activity: Activity,
        recordJson: String?,
        karaokeSDKRecordListener: RecordListener,
        karaokeSDKMixingListener: KaraokeSDKMixingListener,
    ) {
        FileUtils(activity.filesDir.path + File.separator, AudioUtils.getNeedResample(activity))
        this.karaokeSDKRecordListener = karaokeSDKRecordListener
        this.karaokeSDKMixingListener = karaokeSDKMixingListener
        if (!isSdkInitialized) return
        val intent = Intent(activity, RecordActivity::class.java)
        intent.putExtra(ChatRoomConstants.RECORD_JSON, recordJson)
        intent.putExtra(ChatRoomConstants.PERFORMANCE_TYPE, "DUET")
        activity.startActivity(intent)
    }

    fun openChatRoomActivity(
        activity: Activity,
        jsonValue: String,
        listener: KaraokeSDKChatRoomListener,
    ) {
        FileUtils(activity.filesDir.path + File.separator, AudioUtils.getNeedResample(activity))
        karaokeSDKChatRoomListener = listener
        if (!isSdkInitialized) return
        // A null result, or a missing room or uid, falls through to the plain ChatRoomActivity
        // branch.
        val initRequest = GsonUtils.deserialize(jsonValue, InitRequest::class.java)
        val intent: Intent
        // Rooms with this uid are game rooms.
        when (initRequest?.liveRoom?.uid) {
            100000 -> {
                intent = Intent(activity, GameChatRoomActivity::class.java)
                intent.putExtra(ChatRoomConstants.CHATROOM_JSON, jsonValue)
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                // Only the game room is started for a result and reports onStart to the listener.
                // Both branches pass the raw JSON and bring an existing instance to the front.
                activity.startActivityForResult(intent, 10000)
                karaokeSDKChatRoomListener?.onStart()
            }
            else -> {
                intent = Intent(activity, ChatRoomActivity::class.java)
                intent.putExtra(ChatRoomConstants.CHATROOM_JSON, jsonValue)
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                activity.startActivity(intent)
            }
        }
    }

    fun stopLiveRoom(activity: Activity) {
        FileUtils(activity.filesDir.path + File.separator, AudioUtils.getNeedResample(activity))
        // This uses the application context rather than the activity, so it sends nothing unless
        // initSDK has run.
        application?.applicationContext?.let { context ->
            val intent = Intent()
            intent.action = "STOP_LIVESTREAM"
            context.sendBroadcast(intent)
        }
    }

    fun findKaraokeSDKRecordListener(): RecordListener? = karaokeSDKRecordListener

    fun findKaraokeSDKChatRoomListener(): KaraokeSDKChatRoomListener? = karaokeSDKChatRoomListener

    fun findKaraokeSDKMixingListener(): KaraokeSDKMixingListener? = karaokeSDKMixingListener

    fun showToastNative(toastMessage: String) {
        application?.applicationContext?.let { context ->
            val intent = Intent()
            intent.action = "SHOW_TOAST_NATIVE"
            intent.putExtra("TOAST_MESSAGE", toastMessage)
            context.sendBroadcast(intent)
        }
    }

    fun stopRecord(activity: Activity) {
        application?.applicationContext?.let { context ->
            val intent = Intent()
            intent.action = "STOP_RECORD"
            context.sendBroadcast(intent)
        }
    }

    fun openDialogReportBug() {
        application?.applicationContext?.let { context ->
            val intent = Intent()
            intent.action = "OPEN_DIALOG_REPORT_BUG"
            context.sendBroadcast(intent)
        }
    }

    fun onNotification(payload: String) {
        application?.applicationContext?.let { context ->
            val intent = Intent()
            intent.action = "ON_NOTIFICATION"
            intent.putExtra("PAYLOAD", payload)
            context.sendBroadcast(intent)
        }
    }

    /**
     * Writes the log flag through SpUtils; before initSDK, spUtils is null and nothing is stored.
     */
    fun getLogNative(isLog: Boolean) {
        spUtils?.setLogCatInDev(isLog)
    }

    /**
     * initSDK also calls this with false to reset the flag; before initialization, it does
     * nothing.
     */
    fun setIsProcessing(isProcessing: Boolean) {
        spUtils?.setProcessRecording(isProcessing)
    }

    fun startDownloadBeat(activity: Activity, json: String, isRecord: Boolean) {
        FileUtils(activity.filesDir.path + File.separator, AudioUtils.getNeedResample(activity))
        if (!isSdkInitialized) return
        // A null entry makes the call do nothing.
        val entry = GsonUtils.deserialize(json, RecordingEntry::class.java)
        if (entry != null) {
            // The map carries one of two keys plus user_json. For example, isRecord = true gives
            // recording_json holding the serialized recording, while false gives song_json holding
            // the serialized song.
            val result = hashMapOf<String, String>()
            result[if (isRecord) "recording_json" else "song_json"] =
                if (isRecord) GsonUtils.serialize(entry.recording) else GsonUtils.serialize(entry.song)
            result["user_json"] = GsonUtils.serialize(entry.user)
            BeatDownloader.startDownloadBeatService(activity, result)
        }
    }
}
