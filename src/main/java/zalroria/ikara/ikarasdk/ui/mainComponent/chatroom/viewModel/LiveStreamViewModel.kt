/*
 * Runs a chat room's live audio session, choosing by room kind between a socket client for KARA
 * rooms and an AgoraManager for TALK rooms. setDataContext, setDataLiveRoom and setListener come
 * first; initLiveStream then connects, and initData fires once the connection is up, starting a
 * keep-alive timer. startLiveStream moves the socket from receiving to sending, starts
 * IkaraRecorder with this object as its LiveStreamListener, and runs timers for playback position
 * and mic volume. Recorder audio arrives in bufferForLiveStream and is resampled if needed before
 * going to the socket. stopLive and finishLiveSteamPlayer undo these steps, and results reach the
 * UI through LiveStreamViewListener and the two SingleLiveEvent fields.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel

import android.annotation.SuppressLint
import android.content.Context
import android.opengl.GLSurfaceView
import android.view.SurfaceView

import androidx.lifecycle.viewModelScope

import com.google.android.gms.tasks.Task

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import java.util.Date
import java.util.Timer
import java.util.TimerTask

import firebase.FirebaseProvider as FunctionsProvider

import effect.EffectPreset
import effect.EffectSettings

import model.ItemPreset
import model.LiveRoom
import model.Song
import model.User

import messages.RoomRequest

import response.ApiResponse
import util.CallableResultExtractor

import model.LiveStreamPosition

import zalroria.ikara.ikarasdk.IkaraSdk
import zalroria.ikara.ikarasdk.constant.RoleConstants
import zalroria.ikara.ikarasdk.core.repository.Repository
import zalroria.ikara.ikarasdk.livedata.SingleLiveEvent
import zalroria.ikara.ikarasdk.ui.agora.AgoraManager
import zalroria.ikara.ikarasdk.ui.base.BaseViewModel
import zalroria.ikara.ikarasdk.utils.CommonUtils
import zalroria.ikara.ikarasdk.utils.EffectPresets
import zalroria.ikara.ikarasdk.utils.FileUtils
import zalroria.ikara.ikarasdk.utils.MessageUtils
import zalroria.ikara.ikarasdk.utils.SpUtils
import zalroria.ikara.ikarasdk.utils.UtilsProvider
import zalroria.ikara.nativelib.edit.AudioEditor
import zalroria.ikara.nativelib.livestream.LiveStreamClient
import zalroria.ikara.nativelib.livestream.utils.AudioRingBuffer
import zalroria.ikara.nativelib.livestream.utils.GsonUtils
import zalroria.ikara.nativelib.record.IkaraRecorder
import zalroria.ikara.nativelib.record.LiveStreamListener
import zalroria.ikara.nativelib.signature.DigitalSignature

class LiveStreamViewModel(val repository: Repository, val spUtils: SpUtils) :
    BaseViewModel(), LiveStreamListener, AgoraManager.AgoraListener {
    @SuppressLint("StaticFieldLeak")
    private var context: Context? = null
    private var songLive: Song? = null
    var lastSongLive: Song? = null
    private var agoraManager: AgoraManager? = null
    /**
     * Timer handle for publishing this device's playback position; a non-null value means the
     * timer is running, so updatePositionMainUserLive will not start a second one.
     */
    private var updatePositionMainUserLive: Job? = null
    private var updatePositionOtherUserLive: Job? = null
    var liveStreamPlayer: LiveStreamClient? = null
    var user: User? = null
    var liveRoom: LiveRoom? = null
    /**
     * True when AudioEditor reports the device needs resampling; bufferForLiveStream then converts
     * 48000 Hz vocal buffers to 44100 Hz before sending.
     */
    private var is48000: Boolean = false
    var isPlayGame = false

    private var isRunOnBackground = false
    private var listener: LiveStreamViewListener? = null
    private var progressMic: Timer? = null
    var currentMaxVolume = 0
    var tone = 0
    private var timerDoNothing: Job? = null
    private var userIdLive = 0
    /**
     * Sequence counter passed with each audio chunk sent to the socket; startLiveStream resets it
     * to 0 and it grows by 1024 per chunk sent.
     */
    private var sample: Long = 0
    var positionLiveStreamObs: SingleLiveEvent<LiveStreamPosition?> =
        SingleLiveEvent<LiveStreamPosition?>()
    var liveStreamUpdatePositionOtherUserObs: SingleLiveEvent<String?> =
        SingleLiveEvent<String?>()

    /**
     * Guards the one call to seekVideoBeatToZero per startLiveStream; it stays true only when that
     * call returns early on a null song, so the next call does not seek again.
     */
    private var seekToVideoZero = false

    fun setDataContext(context: Context) {
        this.context = context
        // Reads the resample need once, when the context is set, so it follows the context passed
        // here.
        is48000 = AudioEditor.getNeedResample(context)
    }

    fun setDataLiveRoom(liveRoom: LiveRoom) {
        this.liveRoom = liveRoom
    }

    fun setListener(listener: LiveStreamViewListener) {
        this.listener = listener
    }

    fun setIsRunOnBackGround(isRunOnBackground: Boolean) {
        this.isRunOnBackground = isRunOnBackground
    }

    fun initLiveStream(
        user: User,
        liveRoom: LiveRoom,
        currentLiveRoomPlayId: String
    ) {
        // A user without facebookId or a room without id is not stored, so earlier values stay in
        // place and liveStreamListener keeps using them.
        if (user.facebookId != null) this.user = user
        if (liveRoom.id != null) this.liveRoom = liveRoom
        // kind is turned into a string, so a null kind becomes "null", which is not TALK, and the
        // socket path is taken.
        if (isTalkRoom(liveRoom.kind.toString())) {
            var uId = user.uid ?: 0
            // Users without a uid get an id derived from facebookId, falling back to an empty
            // string, so Agora still has a numeric id to join with.
            if (user.uid == null) uId = CommonUtils.getUidNotLogin(user.facebookId ?: "")

            agoraManager = AgoraManager(context!!, this)
            agoraManager!!.setupAgoraEngine(
                uId,
                liveRoom.id.toString()
            )
            initData()
            return
        }
        IkaraRecorder.setIsMCForAnt(false)
        IkaraRecorder.setIsMCRoomLive(false)
        // An empty currentLiveRoomPlayId means nothing is playing yet, so a new client is made. A
        // matching id means this room is already connected: the listener is told at once and the
        // current client is kept. Any other id detaches and stops the old client before replacing
        // it.
        liveStreamPlayer = if (currentLiveRoomPlayId.isEmpty()) {
            LiveStreamClient(liveStreamListener)
        } else {
            if (currentLiveRoomPlayId == liveRoom.id.toString()) {
                listener?.connectSocketSuccess()
                return
            }
            liveStreamPlayer?.removeListener()
            liveStreamPlayer?.closeThreadReceive()
            LiveStreamClient(liveStreamListener)
        }
        // With no room id there is nothing to authorize against, so the new client is left without
        // credentials.
        if (currentLiveRoomPlayId.isEmpty() && liveRoom.id == null) return
        liveStreamPlayer!!.setAuthorization(
            liveRoom.id.toString(),
            user.facebookId, liveRoom.domain, liveRoom.port
        )
    }

    /**
     * Shared by both room kinds: the TALK path calls it straight after Agora setup, and the socket
     * path calls it from onConnectSuccess.
     */
    private fun initData() {
        listener?.connectSocketSuccess()
        callDoNothingBothKaraAndTalk()

        // The Firebase subscription callback and the tester toast are posted to the main
        // dispatcher because onConnectSuccess may arrive off the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            listener?.subscribeFirebaseConnectSuccess()

            MessageUtils.toastRoleTester(context!!, "socket onConnectSuccess")
        }
    }

    private val liveStreamListener: LiveStreamClient.StreamListener =
        object : LiveStreamClient.StreamListener {
            override fun onConnectSuccess() {
                initData()
                // After initData the socket is put into receive mode and the room name, user name
                // and "PROD" are sent as extra info.
                liveStreamPlayer?.sendDataStream(liveStreamPlayer?.RECEIVE)
                liveStreamPlayer?.moreInfo(
                    liveStreamPlayer?.MOREINFOR,
                    liveRoom?.name,
                    user?.name, "PROD"
                )
            }

            override fun onConnectFail() {
                // A failed or missing socket also tears down the recorder before the UI is told.
                IkaraRecorder.destroy()
                listener?.connectSocketFail()
            }

            override fun onCloseConnect(message: String) {
                listener?.closeSocket()
            }

            override fun socketNull() {
                IkaraRecorder.destroy()
                listener?.closeSocket()
            }
        }

    // Keep-alive: talk rooms and the game room are pinged on every tick,
    // the kara socket only when the counter has reached 100000.
    private fun callDoNothingBothKaraAndTalk() {
        // Counts in the same 10000 steps as the timer interval: ticks one to ten raise it from 0
        // to 100000, the eleventh tick resets it and pings the socket, and counting starts again.
        var callDoNothing = 0
        // Any earlier keep-alive is cancelled first, so repeated connects do not stack several
        // timers.
        timerDoNothing?.cancel(null)
        timerDoNothing = CommonUtils.startCoroutineTimer(0L, 10000L, {
            if (callDoNothing != 100000) {
                callDoNothing += 10000
            } else {
                callDoNothing = 0
                // liveRoom?.uid!! throws if the room or its uid is null, but only on the tick
                // where the counter hits 100000.
                if (isKaraRoom(liveRoom?.kind.toString()) || isGameRoom(liveRoom?.uid!!)) {
                    if (liveStreamPlayer != null) liveStreamPlayer?.sendDoNothing()
                }
            }
            if (isTalkRoom(liveRoom?.kind.toString())) {
                sendDoNothingTalk(liveRoom?.id.toString())
            }
            if (isPlayGame) {
                sendDoNothingTalk(IDLIVEROOMGAME)
            }
        }, {})
        timerDoNothing?.start()
    }

    /**
     * Sends one keep-alive to the Firebase callable "v10-DoNothing". The RoomRequest is filled
     * from stored device, platform, language and package values, serialized to JSON, passed
     * through DigitalSignature.encryptForFirebase, and sent under the "parameters" key. The
     * returned Task gives the response parsed into ApiResponse; if the call failed, reading
     * task.result throws and the continuation task fails too.
     */
    fun sendDoNothingTalk(roomId: String): Task<ApiResponse> {
        val data = RoomRequest()
        data.userId = spUtils.getDeviceId()
        data.platform = spUtils.getPlatform()
        data.language = spUtils.getLanguage()
        data.packageName = spUtils.getPackageName()
        data.roomId = roomId

        val input =
            hashMapOf(
                "parameters" to DigitalSignature.encryptForFirebase(
                    GsonUtils.serialize(
                        data
                    )
                )
            )
        return FunctionsProvider.getFunctions().getHttpsCallable("v10-DoNothing").call(input)
            .continueWith { task -> GsonUtils.deserialize(CallableResultExtractor.extract(task.result, task), ApiResponse::class.java) }
    }

    fun finishLiveSteamPlayer(onFinishSuccess: () -> Unit) {
        // Teardown order: Agora first, then every coroutine timer, then the socket for KARA rooms,
        // then the mic-volume timer, and only after that the caller's callback.
        if (agoraManager != null) {
            agoraManager!!.destroyAgoraEngine()
        }
        timerDoNothing?.cancel(null)
        timerDoNothing = null

        updatePositionOtherUserLive?.cancel(null)
        updatePositionOtherUserLive = null
        updatePositionMainUserLive?.cancel(null)
        updatePositionMainUserLive = null

        if (isKaraRoom(liveRoom?.kind.toString())) {
            // STOPRECEIVE is sent while the listener is still attached, before the listener is
            // removed and the receive thread closed; in TALK rooms liveStreamPlayer is left as it
            // was.
            liveStreamPlayer?.apply { sendDataStream(STOPRECEIVE) }
            liveStreamPlayer?.removeListener()
            liveStreamPlayer?.closeThreadReceive()
            liveStreamPlayer = null
        }

        progressMic?.cancel()

        onFinishSuccess()
    }

    fun handleDataSongLive() {
        // Needs a lastSongLive with an owner uid; it throws otherwise.
        userIdLive = lastSongLive?.owner?.uid!!
        // If the local Agora user owns the last song, lastSongLive is cleared; the remote uid is
        // reset either way.
        if (agoraManager != null && agoraManager!!.localUid == userIdLive) {
            lastSongLive = null
        }
        agoraManager?.resetUidRemote()
    }

    fun isCheckLocalUid(uid: Int): Boolean {
        return agoraManager != null && uid == agoraManager!!.localUid
    }

    fun handleDataSongSuccess(song: Song) {
        lastSongLive = song
        // Remembers the singer so that in TALK rooms Agora follows that uid as the remote stream.
        userIdLive = song.owner?.uid!!
        if (isTalkRoom(liveRoom!!.kind)) {
            agoraManager?.updateUidRemote(song.owner.uid)
        }
    }

    fun addChair() {
        // Joins only when no joined engine exists; with a null agoraManager the join is skipped,
        // yet the listener is still told, with uid 0.
        if (agoraManager == null || !agoraManager!!.statusJoined) {
            agoraManager?.joinChannel(liveRoom?.id.toString(), user?.uid ?: 0)
        }
        listener?.onJoinChannelSuccess(agoraManager?.localUid ?: 0)
    }

    fun removeChair() {
        // Acts only when an engine has joined, and stopMicMCChair acts only in TALK rooms.
        if (agoraManager != null && agoraManager!!.statusJoined) {
            stopMicMCChair()
        }
    }

    private fun stopMicMCChair() {
        if (isTalkRoom(liveRoom?.kind.toString())) {
            agoraManager?.stopMicChair()
        }
    }

    fun startMicMC() {
        viewModelScope.launch {
            // The socket is switched to MC mode before the recorder starts, and this view model is
            // passed to the recorder as its listener.
            liveStreamPlayer?.sendDataStream(liveStreamPlayer?.MC)
            IkaraRecorder.startMC(context!!, false, this@LiveStreamViewModel)
        }
    }

    fun stopMicMC() {
        stopMicMCChair()
        // Clears leftover resampled bytes so a partial chunk from this session is not sent at the
        // start of the next one.
        tempDataAudio.reset()
        IkaraRecorder.stopMC()
    }

    fun startLiveStream(song: Song?) {
        if (isTalkRoom(liveRoom?.kind.toString()))
            agoraManager?.updateOptionAgoraLiveStream(song?.isStream ?: false)
        // Sets the flag before the callback so the seek request is made once per start.
        if (!seekToVideoZero) {
            seekToVideoZero = true
            listener?.seekVideoBeatToZero()
        }

        if (isKaraRoom(liveRoom?.kind.toString())) {
            // In KARA rooms the client stops receiving and starts sending;
            // onFiveSecondSocketConnect fires only when the callback reports a connection.
            liveStreamPlayer?.apply { sendDataStream(STOPRECEIVE) }
            liveStreamPlayer?.let { player ->
                player.sendDataStreamSendWithCallback(player.SEND) { isConnect ->
                    if (isConnect) {
                        listener?.onFiveSecondSocketConnect()
                    }
                }
            }
        }
        sample = 0

        if (song == null) return
        // The beat file key is song.key when present, which also marks the song as a duet;
        // otherwise videoId, else _id. A song with only videoId "v1" therefore uses the solo beat
        // path for "v1".
        val key = if (song.key != null) {
            song.key
        } else {
            if (song.videoId != null) song.videoId else song._id.toString()
        }
        var isDuet = false
        if (song.key != null) isDuet = true
        // An M4A beat is used if it exists, otherwise the MP3 path for the same key.
        val finalPath = if (isDuet) {
            if (FileUtils.checkBeatDuetM4ARecord(key!!)) FileUtils.getPathBeatDuetM4ARecord(key) else FileUtils.getPathBeatDuetMp3Record(
                key
            )
        } else {
            if (FileUtils.checkBeatSoloM4ARecord(key!!)) FileUtils.getPathBeatSoloM4ARecord(key) else FileUtils.getPathBeatSoloMp3Record(
                key
            )
        }

        var isEarBack = false
        // Ear return is read from preferences only while a headset is plugged in; otherwise it
        // stays off.
        if (UtilsProvider.getHeadsetUtils().isHeadsetPlug(context)) {
            isEarBack = spUtils.getEarBackUser()
        }

        viewModelScope.launch {
            IkaraRecorder.startLive(
                context!!, isEarBack, this@LiveStreamViewModel, effect, finalPath
            )
        }

        seekToVideoZero = false
        updatePositionOtherUserLive?.cancel(null)
        updatePositionOtherUserLive = null
        // A song without videoId gets a 100 ms position interval; one with a videoId gets 1000 ms.
        // Other-user tracking is stopped first, since this device is now the one singing.
        updatePositionMainUserLive(song.videoId == null)
        updateTimer()
    }

    private var bufferVocalResample: ByteArray? = null
    private var bufferAudioRead = ByteArray(4096)
    /**
     * Holds 8192 bytes, twice the 4096-byte chunk read out, so a resampled buffer can wait here
     * until a full chunk is ready.
     */
    private var tempDataAudio = AudioRingBuffer(8192)

    /**
     * Without resampling, each buffer goes to the socket as is. With resampling, output goes into
     * the ring buffer and nothing is sent until checkSpace(false) reports at least 4096, when
     * exactly 4096 bytes go out. Early returns skip the sample increment, so sample grows only
     * when something is sent: after three sends it is 3072.
     */
    override fun bufferForLiveStream(buffer: ByteArray?, size: Int) {
        if (is48000) {
            bufferVocalResample = AudioEditor.reSampleNew(buffer, 48000, 44100)
            if (bufferVocalResample == null) return

            tempDataAudio.write(bufferVocalResample!!, bufferVocalResample!!.size)
            if (tempDataAudio.checkSpace(false) < 4096) return

            tempDataAudio.read(bufferAudioRead, 4096)

            //send bufferAudioRead
            liveStreamPlayer?.sendAudioToSocket(bufferAudioRead, sample)
        } else {
            liveStreamPlayer?.sendAudioToSocket(buffer, sample)
        }
        sample += 1024
    }

    override fun bufferForDuetLiveStream(buffer: ByteArray?, size: Int) {}

    private fun stopLiveStream() {
        // The recorder's sound ratio is saved to preferences before stopLive so the next session
        // can use it.
        spUtils.setSoundRatio(IkaraRecorder.soundRatio)
        updatePositionMainUserLive?.cancel(null)
        updatePositionMainUserLive = null
        // The socket goes back to RECEIVE, then gets STOPSEND and an encoder reset, in that order,
        // before the recorder stops.
        liveStreamPlayer?.apply { sendDataStream(RECEIVE) }
        liveStreamPlayer?.apply { sendDataStream(STOPSEND) }
        liveStreamPlayer?.apply { resetEncoder() }
        tempDataAudio.reset()
        IkaraRecorder.stopLive()
        progressMic?.cancel()
    }

    private fun stopLiveStreamTalkRoom() {
        // Uses songLive, the other user's song recorded by updatePositionOtherUserLive, to decide
        // whether a stream is being stopped; the UI is told the stop involves video.
        agoraManager?.handleStopLive(songLive?.isStream ?: false)
        listener?.handleStopLiveViewVideo(true)
        spUtils.setSoundRatio(IkaraRecorder.soundRatio)
        updatePositionMainUserLive?.cancel(null)
        updatePositionMainUserLive = null
        tempDataAudio.reset()
        IkaraRecorder.stopLive()
        progressMic?.cancel()
    }

    fun stopLive() {
        IkaraRecorder.setIsMCForAnt(false)
        // Every kind other than TALK takes the socket stop path.
        if (isTalkRoom(liveRoom?.kind.toString()))
            stopLiveStreamTalkRoom()
        else stopLiveStream()
    }

    fun friendOffLive() {
        songLive = null
        updatePositionOtherUserLive?.cancel(null)
        updatePositionOtherUserLive = null
    }

    private fun updatePositionMainUserLive(hasVideoLive: Boolean) {
        // Only one position timer runs at a time; a call while one is running does nothing.
        if (updatePositionMainUserLive != null) return
        val delay = (if (hasVideoLive) 100 else 1000).toLong()
        updatePositionMainUserLive = CommonUtils.startCoroutineTimer(0L, delay, {}) {
            // Positions are published only while the recorder is playing and past position 0, so
            // paused or not-yet-started playback sends nothing.
            if (IkaraRecorder.getPosition() != 0 && IkaraRecorder.isPlaying()) {
                val position = IkaraRecorder.getPosition()
                val duration = IkaraRecorder.getDuration()
                val currentFrame = IkaraRecorder.getCurrentFrame()
                val frames = IkaraRecorder.getFrames()
                positionLiveStreamObs.value = LiveStreamPosition(
                    duration,
                    position,
                    frames,
                    currentFrame
                )
            }

            // Stops itself once the current frame reaches the frame count, so with 0 frames and
            // frame 0 it stops on its first tick. Background mode also gets
            // onStopLiveWhenRunOnBackground.
            if (IkaraRecorder.getCurrentFrame() >= IkaraRecorder.getFrames()) {
                if (isRunOnBackground && listener != null) {
                    listener!!.onStopLiveWhenRunOnBackground()
                }

                updatePositionMainUserLive?.cancel(null)
                updatePositionMainUserLive = null
            }
        }
        updatePositionMainUserLive?.start()
    }

    fun updatePositionOtherUserLive(songLive: Song?) {
        // songLive is updated on every call, even while the timer runs, so the running timer reads
        // the latest song.
        this.songLive = songLive
        if (updatePositionOtherUserLive != null) return
        updatePositionOtherUserLive = CommonUtils.startCoroutineTimer(0L, 1000L, {}) {
            if (this.songLive != null && this.songLive?.dateTimeUpdatePosition != null) {
                val position: String?
                if (this.songLive?.duration == 0) {
                    position = CommonUtils.convertMilisecond2String(
                        (Date().time - this.songLive?.dateTimeUpdatePosition!!).toInt()
                    )
                    liveStreamUpdatePositionOtherUserObs.postValue(position.toString())
                } else {
                    position = CommonUtils.convertMilisecond2StringWithDuration(
                        this.songLive?.dateTimeUpdatePosition!! + this.songLive?.duration!!
                    )
                    liveStreamUpdatePositionOtherUserObs.value = position.toString()
                }
                // The same formatted position is also passed to the SDK's chat room listener, if
                // one is registered.
                IkaraSdk.findKaraokeSDKChatRoomListener()?.getCurrentPosition(position)
            }
        }
        updatePositionOtherUserLive?.start()
    }

    /**
     * Reports the latest currentMaxVolume, as stored by showVolume, every 50 ms (20 times a
     * second) from a java.util.Timer thread, not the main thread; an earlier timer is cancelled
     * first.
     */
    private fun updateTimer() {

        progressMic?.cancel()
        progressMic = Timer()
        progressMic?.schedule(object : TimerTask() {
            override fun run() {

                listener?.updateMaxVolume(currentMaxVolume)
            }
        }, 0, 50)
    }

    // Audio
    val effect: EffectSettings
        get() {
            // Builds a fresh settings object on each access. Tone shift is fixed at 0, and volumes
            // and latency come from preferences.
            val effectSettings = EffectSettings()
            effectSettings.toneShift = 0

            effectSettings.beatVolume = spUtils.getBeatVolume()
            effectSettings.vocalVolume = spUtils.getVocalVolume()
            effectSettings.delay = spUtils.getLatency().toInt()
            val effectPreset = EffectPreset()
            effectPreset.name = "KARAOKE"
            effectPreset.type = "VOCAL"
            effectPreset.preset = "DEFAULT"

            var effect: ItemPreset? = null
            // Presets 1 to 3 take built-in entries 0 to 2; preset 4 takes the user's stored bass,
            // treble, echo and delay; any other value sets no parameters here.
            when (spUtils.getPresetSelected()) {
                1 -> effect = EffectPresets.presetEffect[0]
                2 -> effect = EffectPresets.presetEffect[1]
                3 -> effect = EffectPresets.presetEffect[2]
                4 -> run {
                    effectPreset.parameters["BASS"] = spUtils.getBassSPValue().toString()
                    effectPreset.parameters["TREBLE"] = spUtils.getTrebleSPValue().toString()
                    effectPreset.parameters["ECHO"] = spUtils.getEchoSPValue().toString()
                    effectPreset.parameters["DELAY"] = spUtils.getDelaySPValue().toString()
                }
            }
            if (effect != null) {
                effectPreset.parameters["BASS"] = effect.presetEffect.bass.toString()
                effectPreset.parameters["TREBLE"] = effect.presetEffect.treble.toString()
                effectPreset.parameters["ECHO"] = effect.presetEffect.echo.toString()
                effectPreset.parameters["DELAY"] = effect.presetEffect.delay.toString()
            }
            // The preset is added under its name "KARAOKE" only if the effects map is non-null.
            effectSettings.effects?.let {
                it.put(
                    effectPreset.name,
                    effectPreset
                )
            }
            return effectSettings
        }


    //////////////////////////////////////////// AGORA ///////////////////////////////////////////
    interface LiveStreamViewListener {
        fun addSurfaceView(surfaceView: SurfaceView?)
        fun addSurfaceViewHot(
            surfaceView: GLSurfaceView?
        )

        fun addSurfaceViewRemote(surfaceView: SurfaceView?)

        fun onJoinChannelSuccess(localUid: Int)
        fun handleStopLiveViewVideo(hasVideoLive: Boolean)
        fun updateMaxVolume(maxVolume: Int)
        fun seekVideoBeatToZero()

        fun connectSocketFail()
        fun connectSocketSuccess()
        fun closeSocket()
        fun subscribeFirebaseConnectSuccess()
        fun onStopLiveWhenRunOnBackground()
        fun onFiveSecondSocketConnect()
        fun onCloseSocket()

        fun onErrorAudio(error: Int)
    }

    override fun addSurfaceView(surfaceView: SurfaceView) {
        listener?.addSurfaceView(surfaceView)
    }

    override fun addSurfaceViewRemote(surfaceView: SurfaceView) {
        listener?.addSurfaceViewRemote(surfaceView)
    }

    /**
     * Any remote user going offline makes the UI stop showing live video, with no check of which
     * uid left.
     */
    override fun onUserOffline(uid: Int) {
        listener?.handleStopLiveViewVideo(false)
    }

    override fun onPlaySuccess() {}

    override fun showVolume(v: Int) {
        // Only stored here; the 50 ms timer in updateTimer delivers it to the UI.
        currentMaxVolume = v
    }

    override fun onVolumeInfo(uid: Int, volume: Int) {}

    override fun onErrorAudio(err: Int) {
        listener?.onErrorAudio(err)
    }

    override fun onNetworkQuality(quality: Int) {
        // A null user counts as USER, so toasts are shown only to testers. Levels 0 to 6 each have
        // a Vietnamese message, and any other level toasts an empty string.
        if ((user?.role ?: RoleConstants.USER) == RoleConstants.TESTER) {
            val message = when (quality) {
                0 -> "Chất lượng chưa rõ"
                1 -> "Chất lượng tuyệt vời."
                2 -> "Chất lượng mạng có vẻ tuyệt vời nhưng tốc độ bit có thể thấp hơn mức xuất sắc một chút."
                3 -> "Người dùng có thể cảm thấy khả năng giao tiếp bị suy giảm đôi chút."
                4 -> "Người dùng không thể giao tiếp trôi chảy."
                5 -> "Chất lượng quá tệ đến mức người dùng gần như không thể giao tiếp được."
                6 -> "Mạng bị hỏng và người dùng không thể giao tiếp được."
                else -> ""
            }

            MessageUtils.toastRoleTester(context!!, message)
        }
    }

    companion object {
        /**
         * Room id used for the keep-alive call while isPlayGame is true; it is a var, so it can be
         * changed at runtime.
         */
        var IDLIVEROOMGAME = "5200920605229056"

        /**
         * The game-room check compares the room's uid with this fixed value; the keep-alive uses
         * it together with the KARA check.
         */
        fun isGameRoom(uid: Int): Boolean {
            return uid == 100000
        }

        /**
         * Exact, case-sensitive matches, so a null kind passed through toString ("null") matches
         * neither kind.
         */
        fun isKaraRoom(kind: String): Boolean {
            return kind == "KARA"
        }

        fun isTalkRoom(kind: String): Boolean {
            return kind == "TALK"
        }
    }
}
