/*
 * Runs the audio and video side of a talk room. It wraps an AgoraManager for channel joining,
 * chair mic and remote video, and IkaraRecorder for local karaoke playback, and it listens to
 * both. Cloud-function requests for chairs, the MC mic, duet joins and the keep-alive are
 * serialized to JSON, encrypted with DigitalSignature and sent under a "parameters" key. Some
 * decoded responses go into SingleLiveEvent fields for the UI. Vocal buffers from IkaraRecorder go
 * through bufferForLiveStream, are resampled when needed and sent to the Agora manager, while
 * coroutine timers publish playback positions and a Timer pushes mic volume. setDataContext must
 * run before initLiveStream or any method that reads context.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel

import android.annotation.SuppressLint
import android.content.Context
import android.view.SurfaceView
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallableResult
import converters.LogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.CallableResultExtractor
import unnamed.CloudFunctionsCaller
import response.ApiResponse
import model.LiveStreamPosition
import effect.EffectPreset
import effect.EffectSettings
import model.LiveRoom
import model.SeatInfo
import model.Song
import model.User
import model.VirtualBackgroundItem
import messages.RoomIdRequest as AddMcRequest
import messages.ChairRoomRequest
import messages.DuetSongKeyRequest
import messages.RoomRequest
import messages.TouchRequest
import messages.UserChairRequest
import zalroria.ikara.ikarasdk.IkaraSdk
import zalroria.ikara.ikarasdk.core.data.Resource2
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
import zalroria.ikara.nativelib.livestream.utils.AudioRingBuffer
import zalroria.ikara.nativelib.livestream.utils.GsonUtils
import zalroria.ikara.nativelib.record.IkaraRecorder
import zalroria.ikara.nativelib.record.LiveStreamListener
import zalroria.ikara.nativelib.signature.DigitalSignature
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Date
import java.util.Timer
import java.util.TimerTask

/**
 * Holds session state shared by the Agora and recorder callbacks; setListener must be called
 * before UI callbacks can reach the screen, since every call goes through a safe call on listener.
 */
class YoKaraTalkRoomViewModel(val repository: Repository, val spUtils: SpUtils) : BaseViewModel(),
    AgoraManager.AgoraListener, LiveStreamListener {

    /**
     * Stored by initLiveStream only when its facebookId is non-null; addChair, removeChair and
     * setupVideoRemoteOnResume read it.
     */
    var user: User? = null

    /**
     * Its id names the Agora channel and is sent by the keep-alive call; set by initLiveStream
     * when the id is non-null, or by setDataLiveRoom.
     */
    var liveRoom: LiveRoom? = null

    /**
     * Set by handleDataSongSuccess and cleared by handleDataSongLive when the local uid owned that
     * song.
     */
    var lastSongLive: Song? = null

    /**
     * Created in initLiveStream; before that every agora call in this class is skipped through the
     * safe call.
     */
    private var agoraManager: AgoraManager? = null

    /**
     * Pending delayed header hide from showAndHideHeader; null when none is scheduled.
     */
    private var readJob: Job? = null

    private var timerDoNothing: Job? = null

    /**
     * Once-per-second timer for another user's live song; it is reset to null on cancel so
     * updatePositionOtherUserLive can create it again.
     */
    private var updatePositionOtherUserLive: Job? = null

    /**
     * Polls IkaraRecorder for the local live position; the null check in
     * updatePositionMainUserLive keeps at most one of these running.
     */
    private var updatePositionMainUserLive: Job? = null

    /**
     * Read and reset to false by savePartnerDurationTimeStatus, so each save reports touches made
     * since the previous one.
     */
    private var isTouch: Boolean = false

    /**
     * Song another user is playing, read on every tick of the other-user position timer;
     * friendOffLive clears it.
     */
    private var songLive: Song? = null

    private var listSongs: MutableList<Song> = ArrayList()

    /**
     * Recorder start, toasts, messages and AgoraManager construction all read this with !!, so
     * they throw until setDataContext has run.
     */
    @SuppressLint("StaticFieldLeak")
    private var context: Context? = null

    /**
     * True while the current live song is a video stream; stopping then also tears down the video
     * view.
     */
    private var isLiveStreamVideo: Boolean = false

    private var listener: ViewModelListener? = null

    /**
     * Latest value from showVolume, pushed to the listener every 50 ms by updateTimer.
     */
    var currentMaxVolume: Int = 0

    /**
     * Reused for every 4096-byte chunk taken out of tempDataAudio.
     */
    private var bufferAudioRead: ByteArray = ByteArray(4096)

    /**
     * Holds up to four 4096-byte chunks of resampled audio between callbacks.
     */
    private var tempDataAudio = AudioRingBuffer(16384)

    /**
     * java.util.Timer, so its task calls the listener on the timer's own thread rather than the
     * main thread.
     */
    private var progressMic: Timer? = null

    /**
     * Uid of the owner of the current live song, or 0 when there is none; removeChair compares it
     * with the local user.
     */
    private var userIdLive = 0

    /**
     * Set from AudioEditor.getNeedResample in setDataContext; when false, bufferForLiveStream
     * resamples 44100 Hz input to 48000 Hz, and when true it forwards buffers as they are.
     */
    private var is48000 = false

    private var bufferVocalResample: ByteArray? = null

    /**
     * When true, onPlaySoundMC plays through the session that is already running and onPlaySuccess
     * leaves the mic open.
     */
    private var isMcOnMic: Boolean = false

    /**
     * Guards the seekVideoBeatToZero call in startLiveStream; a null song leaves it true, so the
     * next call skips the seek, while a non-null song resets it.
     */
    private var seekToVideoZero: Boolean = false

    var isOnGame = false
        private set

    /**
     * Each request posted here triggers one save call through
     * savePartnerDurationTimeStatusObserver.
     */
    private var partnerDurationRequest: SingleLiveEvent<TouchRequest> = SingleLiveEvent()

    var removeUserChairObservable: SingleLiveEvent<ApiResponse> = SingleLiveEvent()

    var addUserChairObservable: SingleLiveEvent<ApiResponse> = SingleLiveEvent()

    var joinDuetSongObservable: SingleLiveEvent<ApiResponse> = SingleLiveEvent()

    var soundForMcObservable: SingleLiveEvent<ApiResponse> = SingleLiveEvent()

    var isOnGameFishHunter = false
        private set

    /**
     * Each value reloads chairs through getChairObserve; the !! there means a null value would
     * throw.
     */
    var roomId: SingleLiveEvent<Long> = SingleLiveEvent()

    // Reloads the chairs of the room each time a new room id is set
    var getChairObserve: LiveData<Resource2<List<SeatInfo>>> = roomId.switchMap {
        // Collects the repository flow on the IO dispatcher and re-emits every result; switchMap
        // drops the previous source when a new id arrives.
        liveData(Dispatchers.IO) {
            repository.getChair(it!!).collect { result ->
                emit(result)
            }
        }
    }

    /**
     * Set by the UI; when true, the main position timer asks the listener to stop live once
     * playback reaches its last frame.
     */
    private var isRunOnBackground: Boolean = false


    /**
     * The request is serialized and encrypted before the repository call; like any switchMap,
     * nothing is sent until this LiveData has an active observer.
     */
    val savePartnerDurationTimeStatusObserver: LiveData<Resource2<ApiResponse>> =
        partnerDurationRequest.switchMap {
            val beautifulObject = DigitalSignature.encryption(GsonUtils.serialize(it))
            LogHelper.toLiveData(repository.savePartnerDurationTime(beautifulObject))
        }

    /**
     * updateMaxVolume is called from the volume Timer thread, so implementations must not assume
     * the main thread there.
     */
    interface ViewModelListener {
        fun seekVideoBeatToZero()

        fun handleStopLiveViewVideo(isRemove: Boolean)

        fun addSurfaceView(surfaceView: SurfaceView)

        fun addSurfaceViewRemote(surfaceView: SurfaceView)

        fun updateVolumeMic(idUser: Int, volume: Int)

        fun updateMaxVolume(currentMaxVolume: Int)

        fun showViewHeader(isShow: Boolean)

        fun subscribeFirebaseConnectSuccess()

        fun connectSocketSuccess()

        fun onErrorAudio(error: Int)

        fun onRemoveChairSuccess(uid: Int)

        fun onJoinChannelSuccess(uid: Int)

        fun onPlaySoundDone()

        fun onErrorWhenConvertFileWav()

        fun onStopLiveWhenRunOnBackground()
    }

    fun setListener(listener: ViewModelListener) {
        this.listener = listener
    }

    /**
     * Runs at the end of initLiveStream. It reports the connection, starts the 10-second
     * keep-alive, and then, on the main dispatcher, reports the Firebase subscription and shows a
     * tester toast.
     */
    private fun initData() {
        listener?.connectSocketSuccess()
        callDoNothingBothKaraAndTalk()
        CoroutineScope(Dispatchers.Main).launch {
            listener?.subscribeFirebaseConnectSuccess()
            MessageUtils.toastRoleTester(context!!, "socket onConnectSuccess")
        }
    }


    /**
     * Calls the callable directly through FirebaseFunctions, unlike the other requests, and turns
     * the extracted result into an ApiResponse inside continueWith.
     */
    internal fun sendDoNothingTalk(roomId: String): Task<ApiResponse> {
        val request = RoomRequest().apply { this.roomId = roomId }
        val data = DigitalSignature.encryptForFirebase(GsonUtils.serialize(request))
        val mainPrams = hashMapOf("parameters" to data)
        return FirebaseFunctions.getInstance()
            .getHttpsCallable("v10-DoNothing")
            .call(mainPrams)
            .continueWith { task ->
                GsonUtils.deserialize(CallableResultExtractor.extract(task.result, task), ApiResponse::class.java)
            }
    }


    /**
     * Sends the room id wrapped in the encrypted parameters map; handleMicMc discards the returned
     * task.
     */
    private fun startMC(roomId: String): Task<ApiResponse> {
        val request = AddMcRequest()
        request.roomId = roomId
        val beautifulObject = DigitalSignature.encryptForFirebase(GsonUtils.serialize(request))
        val mainPrams = hashMapOf("parameters" to beautifulObject)
        return CloudFunctionsCaller.callWithParameters(mainPrams, "v3-StartMC", mainPrams).continueWith(
            StartMcContinuation("v3-StartMC")
        )
    }


    /**
     * Mirror of startMC for the stop endpoint, with the same request shape and decoding.
     */
    private fun stopMC(roomId: String): Task<ApiResponse> {
        val request = AddMcRequest()
        request.roomId = roomId
        val beautifulObject = DigitalSignature.encryptForFirebase(GsonUtils.serialize(request))
        val mainPrams = hashMapOf("parameters" to beautifulObject)
        return CloudFunctionsCaller.callWithParameters(mainPrams, "v3-StopMC", mainPrams).continueWith(
            StopMcContinuation("v3-StopMC")
        )
    }


    /**
     * The room id is sent as text, and the whole user object is serialized with the chair;
     * AddChairContinuation publishes the decoded result.
     */
    fun addUserChair(user: User, liveRoom: LiveRoom, chair: String): Task<ApiResponse> {
        val request = UserChairRequest()
        request.roomId = liveRoom.id.toString()
        request.chair = chair
        request.user = user
        val beautifulObject = DigitalSignature.encryptForFirebase(GsonUtils.serialize(request))
        val mainPrams = hashMapOf("parameters" to beautifulObject)
        return CloudFunctionsCaller.callWithParameters(
            mainPrams,
            "v11-AddConversationRoomChair",
            mainPrams
        ).continueWith(
            AddChairContinuation(
                "v11-AddConversationRoomChair",
                this
            )
        )
    }

    /**
     * Decodes the callable result and publishes it on addUserChairObservable before returning it
     * to the task chain.
     */
    class AddChairContinuation(
        private val endPoint: String,
        private val viewModel: YoKaraTalkRoomViewModel
    ) : Continuation<HttpsCallableResult, ApiResponse> {
        override fun then(task: Task<HttpsCallableResult>): ApiResponse {
            val result = GsonUtils.deserialize(
                CallableResultExtractor.extract(
                    task.result,
                    task
                ), ApiResponse::class.java
            )
            // setValue needs the main thread; continueWith without an executor runs the
            // continuation on the main thread.
            viewModel.addUserChairObservable.value = result
            return result
        }
    }

    /**
     * Resets the live owner first, then stops Agora live, and only for video streams tears down
     * the view. After that it ends position polling, clears buffered audio, stops the recorder and
     * stops the volume timer.
     */
    private fun stopLiveStreamTalkRoom() {
        userIdLive = 0
        agoraManager?.handleStopLive(isLiveStreamVideo)
        if (isLiveStreamVideo) {
            isLiveStreamVideo = false
            listener?.handleStopLiveViewVideo(true)
        }
        updatePositionMainUserLive?.cancel()
        updatePositionMainUserLive = null
        // Drops leftover resampled bytes so they are not sent at the start of the next live
        // session.
        tempDataAudio.reset()
        IkaraRecorder.stopLive()
        progressMic?.cancel()
    }

    /**
     * Nulls each cancelled timer after the engine is destroyed so the update methods, which check
     * for null, can start fresh timers later.
     */
    fun destroyAgora() {
        agoraManager?.destroyAgoraEngine()
        timerDoNothing?.cancel()
        timerDoNothing = null
        updatePositionOtherUserLive?.cancel()
        updatePositionOtherUserLive = null
        updatePositionMainUserLive?.cancel()
        updatePositionMainUserLive = null
    }

    /**
     * Clearing songLive first makes any tick still in flight publish nothing.
     */
    fun friendOffLive() {
        songLive = null
        updatePositionOtherUserLive?.cancel()
        updatePositionOtherUserLive = null
    }

    /**
     * Adds the stored language to the song id and key before encrypting; JoinDuetSongContinuation
     * publishes the decoded result.
     */
    fun joinDuetSong(songId: Long, firebaseSongKey: String): Task<ApiResponse> {
        val request = DuetSongKeyRequest(songId, firebaseSongKey)
        request.language = spUtils.language
        val data = DigitalSignature.encryptForFirebase(GsonUtils.serialize(request))
        val mainPrams = hashMapOf("parameters" to data)
        return CloudFunctionsCaller.callWithParameters(mainPrams, "/v11-JoinDuetSong", mainPrams)
            .continueWith(
                JoinDuetSongContinuation(
                    "/v11-JoinDuetSong",
                    this
                )
            )

    }

    /**
     * Same decoding as AddChairContinuation, publishing on joinDuetSongObservable.
     */
    class JoinDuetSongContinuation(
        private val endPoint: String,
        private val viewModel: YoKaraTalkRoomViewModel
    ) : Continuation<HttpsCallableResult, ApiResponse> {
        override fun then(task: Task<HttpsCallableResult>): ApiResponse {
            val result = GsonUtils.deserialize(
                CallableResultExtractor.extract(
                    task.result,
                    task
                ), ApiResponse::class.java
            )
            viewModel.joinDuetSongObservable.value = result
            return result
        }
    }

    /**
     * Only the room id and chair are sent; RemoveChairContinuation publishes the decoded response.
     */
    fun removeUserChair(roomId: String, chair: String): Task<ApiResponse> {
        val request = ChairRoomRequest()
        request.roomId = roomId
        request.chair = chair
        val beautifulObject = DigitalSignature.encryptForFirebase(GsonUtils.serialize(request))
        val mainPrams = hashMapOf("parameters" to beautifulObject)
        return CloudFunctionsCaller.callWithParameters(
            mainPrams,
            "v10-RemoveConversationRoomChair",
            mainPrams
        ).continueWith(
            RemoveChairContinuation(
                "v10-RemoveConversationRoomChair",
                this
            )
        )
    }

    /**
     * Same decoding as AddChairContinuation, publishing on removeUserChairObservable.
     */
    class RemoveChairContinuation(
        private val endPoint: String,
        private val viewModel: YoKaraTalkRoomViewModel
    ) : Continuation<HttpsCallableResult, ApiResponse> {
        override fun then(task: Task<HttpsCallableResult>): ApiResponse {
            val result = GsonUtils.deserialize(
                CallableResultExtractor.extract(
                    task.result,
                    task
                ), ApiResponse::class.java
            )
            viewModel.removeUserChairObservable.value = result
            return result
        }
    }

    /**
     * A non-click cancels any pending hide. A click with many users hides the header at once. A
     * click otherwise hides it after 3000 ms; for example, a click at t=0 with one user hides at
     * t=3000 unless a non-click arrives first.
     */
    fun showAndHideHeader(isManyUser: Boolean, isClick: Boolean) {
        if (!isClick) {
            readJob?.cancel()
            readJob = null
        } else if (isManyUser) {
            listener?.showViewHeader(false)
        } else {
            readJob = CoroutineScope(Dispatchers.Main).launch {
                delay(3000)
                listener?.showViewHeader(false)
                readJob?.cancel()
                readJob = null
            }
        }
    }

    /**
     * Sets the video and mic flags, picks the beat file, starts the recorder with the effect
     * settings, and for a non-null song restarts position tracking and the volume timer.
     */
    fun startLiveStream(song: Song?, isMcOnMic: Boolean) {
        this.isMcOnMic = isMcOnMic
        isLiveStreamVideo = song?.isStream ?: false
        agoraManager?.updateOptionAgoraLiveStream(isLiveStreamVideo)
        if (!seekToVideoZero) {
            seekToVideoZero = true
            listener?.seekVideoBeatToZero()
        }
        var pathMp3Beat: String
        var id = song?.videoId
        var isBeatDuet = false
        // A duet key takes priority, then videoId, then _id. For example, key "k1" with videoId
        // "v1" gives id "k1" and a duet beat path.
        if (song?.key != null) {
            isBeatDuet = true
            id = song.key
        }
        if (id == null) {
            id = song?._id.toString()
        }
        MessageUtils.toastRoleTester(context!!, "songId $id")
        // An existing M4A recording is preferred; otherwise the MP3 path is used without checking
        // that it exists.
        if (isBeatDuet) {
            pathMp3Beat = if (FileUtils.checkBeatDuetM4ARecord(id)) {
                FileUtils.getPathBeatDuetM4ARecord(id)
            } else {
                FileUtils.getPathBeatDuetMp3Record(id)
            }
        } else {
            pathMp3Beat = if (FileUtils.checkBeatSoloM4ARecord(id)) {
                FileUtils.getPathBeatSoloM4ARecord(id)
            } else {
                FileUtils.getPathBeatSoloMp3Record(id)
            }
        }
        // Ear-back is on only when a headset is plugged in and the user setting allows it.
        val isEarBack = if (UtilsProvider.headsetUtils.isHeadsetPlug(context)) spUtils.earBackUser else false
        // The start runs in viewModelScope so it is cancelled with the view model; this object is
        // the LiveStreamListener that receives the vocal buffers.
        viewModelScope.launch {
            IkaraRecorder.startLive(
                context!!,
                isEarBack,
                this@YoKaraTalkRoomViewModel,
                getEffect(),
                pathMp3Beat
            )
        }
        // The other-user timer stops because the local user is now live. A song without videoId is
        // polled every 100 ms, any other song every 1000 ms.
        song?.run {
            seekToVideoZero = false
            updatePositionOtherUserLive?.cancel()
            updatePositionOtherUserLive = null
            if (videoId == null) {
                updatePositionMainUserLive(true)
            } else {
                updatePositionMainUserLive(false)
            }

            updateTimer()
        }
    }

    var liveStreamUpdatePositionOtherUserObs = SingleLiveEvent<String>()

    var positionLiveStreamObs = SingleLiveEvent<LiveStreamPosition>()

    /**
     * Each tick builds a LiveStreamPosition from recorder duration, position, frame count and
     * current frame; the timer ends itself at the last frame.
     */
    private fun updatePositionMainUserLive(isPcm: Boolean) {
        if (updatePositionMainUserLive == null) {
            val timer = if (isPcm) 100L else 1000L
            updatePositionMainUserLive =
                CommonUtils.startCoroutineTimer(0L, timer, {}, {
                    // A zero position or stopped playback publishes nothing for that tick.
                    if (IkaraRecorder.getPosition() != 0 && IkaraRecorder.isPlaying()) {
                        val currentPositionOutput: Int = IkaraRecorder.getPosition()
                        val totalDurationOutput: Int = IkaraRecorder.getDuration()
                        val currentFrame: Long = IkaraRecorder.getCurrentFrame()
                        val frames: Long = IkaraRecorder.getFrames()
                        val position = LiveStreamPosition(totalDurationOutput,currentPositionOutput, frames,currentFrame)
                        positionLiveStreamObs.value = position
                    }

                    // currentFrame reaching frames, for example 441000 of 441000, ends polling
                    // and, when in background, asks the listener to stop live.
                    if(IkaraRecorder.getCurrentFrame() >= IkaraRecorder.getFrames()) {
                        if(isRunOnBackground) {
                            listener?.onStopLiveWhenRunOnBackground()
                        }
                        updatePositionMainUserLive?.cancel()
                        updatePositionMainUserLive = null
                    }
                })
            updatePositionMainUserLive?.start()
        }
    }

    // Calls v10-DoNothing for the current room every 10 seconds
    private fun callDoNothingBothKaraAndTalk() {
        // The counter grows by 10000 per tick and resets once it equals 100000; both branches send
        // the same keep-alive for the current room id.
        var callDoNothing = 0
        timerDoNothing = CommonUtils.startCoroutineTimer(0L, 10000L, {
                if (callDoNothing == 100000) {
                    callDoNothing = 0
                    sendDoNothingTalk(liveRoom?.id.toString())
                } else {
                    callDoNothing += 10000
                    sendDoNothingTalk(liveRoom?.id.toString())
                }
        }, {})
        timerDoNothing?.start()
    }

    /**
     * Replaces any running Timer, then pushes currentMaxVolume immediately and every 50 ms until
     * cancelled.
     */
    private fun updateTimer() {
        progressMic?.cancel()
        progressMic = Timer()
        progressMic?.schedule(object : TimerTask() {
            override fun run() {
                listener?.updateMaxVolume(currentMaxVolume)
            }
        }, 0,50)
    }

    /**
     * Joins only when not already joined, using the room id as channel name and 0 when the user or
     * uid is missing.
     */
    fun addChair() {
        if (agoraManager?.statusJoined != true) {
            agoraManager?.joinChannel(
                liveRoom?.id.toString(),
                user?.uid ?: 0
            )

        }
        // Reported right after the join request without waiting for it; the uid is 0 when there is
        // no manager.
        listener?.onJoinChannelSuccess(agoraManager?.localUid ?: 0)
    }

    override fun addSurfaceView(surfaceView: SurfaceView) {
        listener?.addSurfaceView(surfaceView)
    }

    override fun addSurfaceViewRemote(surfaceView: SurfaceView) {
        listener?.addSurfaceViewRemote(surfaceView)
    }

    override fun bufferForDuetLiveStream(buffer: ByteArray?, length: Int) {
    }

    /**
     * Called by IkaraRecorder with vocal PCM and routes it either through resampling and chunking
     * or straight to the Agora manager.
     */
    override fun bufferForLiveStream(buffer: ByteArray?, length: Int) {
        if (!is48000) {
            // Resample 44100 Hz to 48000 Hz and send it in 4096-byte chunks
            bufferVocalResample = AudioEditor.reSampleNew(buffer, 44100, 48000)
            if (bufferVocalResample != null) {
                tempDataAudio.write(bufferVocalResample!!, bufferVocalResample!!.size)
                // Sends whole 4096-byte chunks only. For example, a 4096-byte input grows to about
                // 4458 bytes at 48000 Hz, so one chunk goes out and about 362 bytes wait for the
                // next call.
                while (tempDataAudio.checkSpace(false) >= 4096) {
                    tempDataAudio.read(bufferAudioRead, 4096)
                    // A fresh little-endian direct buffer per chunk; flip sets the limit to 4096
                    // and the position to 0 so the reader sees exactly the chunk.
                    val byteBuffer = ByteBuffer.allocateDirect(4096)
                    byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
                    byteBuffer.put(bufferAudioRead, 0, 4096)
                    byteBuffer.flip()
                    agoraManager?.sendDataAgora(byteBuffer)
                }
            }
        } else {
            // With a null buffer nothing is put, so flip leaves a buffer with zero remaining
            // bytes.
            val byteBuffer = ByteBuffer.allocateDirect(length)
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
            if (buffer != null) {
                byteBuffer.put(buffer, 0, length)
            }

            byteBuffer.flip()
            agoraManager?.sendDataAgora(byteBuffer)
        }
    }

    /**
     * Tears down Agora and its timers, stops the recorder and volume timer, then calls the
     * callback synchronously.
     */
    fun finishLiveSteamPlayer(onFinishSuccess: () -> Unit) {
        destroyAgora()
        IkaraRecorder.stopLive()
        progressMic?.cancel()
        onFinishSuccess.invoke()
    }

    /**
     * Builds one KARAOKE vocal preset with tone shift 0 and beat volume, vocal volume and latency
     * taken from stored settings.
     */
    fun getEffect(): EffectSettings {
        val income = EffectSettings()
        income.toneShift = 0
        income.beatVolume = spUtils.beatVolume
        income.vocalVolume = spUtils.vocalVolume
        income.delay = spUtils.latency.toInt()

        val eff = EffectPreset()
        eff.name = "KARAOKE"
        eff.type = "VOCAL"
        eff.preset = "DEFAULT"

        val presetType = spUtils.presetSelected

        // Preset 4 uses the stored custom values, and presets 1 to 3 map to indexes 0 to 2 (preset
        // 2 reads index 1). Any other value leaves the parameter map empty.
        if (presetType == 4) {
            eff.parameters["BASS"] = spUtils.bassSPValue.toString()
            eff.parameters["TREBLE"] = spUtils.trebleSPValue.toString()
            eff.parameters["ECHO"] = spUtils.echoSPValue.toString()
            eff.parameters["DELAY"] = spUtils.delaySPValue.toString()
        } else if (presetType in 1..3) {
            val presetIndex = when(presetType) {
                1 -> 0
                2 -> 1
                else -> 2
            }
            val preset = EffectPresets.presetEffect[presetIndex]

            eff.parameters["BASS"] = preset.presetEffect.bass.toString()
            eff.parameters["TREBLE"] = preset.presetEffect.treble.toString()
            eff.parameters["ECHO"] = preset.presetEffect.echo.toString()
            eff.parameters["DELAY"] = preset.presetEffect.delay.toString()
        }

        // When effects is null the preset is silently not attached.
        income.effects?.set(eff.name, eff)

        return income
    }

    fun getIsRunOnBackGround(): Boolean {
        return isRunOnBackground
    }

    /**
     * Returns null when initLiveStream has not created the manager.
     */
    fun getUserInfoByUid(uid: Int): Boolean? {
        return agoraManager?.getUserInfoByUid(uid)
    }

    /**
     * Clears the live song data only when the local user was its owner.
     */
    fun handleDataSongLive() {
        if (agoraManager?.localUid == userIdLive) {
            lastSongLive = null
            userIdLive = 0
        }
    }

    /**
     * A song with no owner sets userIdLive to 0; for streams the owner's uid becomes the remote
     * video uid.
     */
    fun handleDataSongSuccess(song: Song) {
        lastSongLive = song
        userIdLive = song.owner?.uid ?: 0
        if (song.isStream) {
            agoraManager?.updateUidRemote(song.owner.uid)
            agoraManager?.enableVideRemote()
        }
    }

    /**
     * Updates the flag before the request so playback logic sees the new state at once; the
     * returned task is not observed.
     */
    fun handleMicMc(isOn: Boolean, roomId: String) {
        isMcOnMic = isOn
        if (isOn) {
            startMC(roomId)
        } else {
            stopMC(roomId)
        }
    }

    /**
     * Only streamed songs have a remote view to remove; a missing owner passes uid 0.
     */
    fun handleRemoveSurfaceView(song: Song?) {
        if (song?.isStream == true) {
            if (agoraManager != null) {
                agoraManager?.onUserOffline(song.owner?.uid ?: 0)
            }
        }
    }

    /**
     * Needs setDataContext first. The Agora uid is the user's uid, else one derived from the
     * facebookId, else 0; the channel is the room id as text.
     */
    fun initLiveStream(user: User, liveRoom: LiveRoom) {
        if (user.facebookId != null) {
            this.user = user
        }

        if (liveRoom.id != null) {
            this.liveRoom = liveRoom
        }

        agoraManager = AgoraManager(context!!, this)

        agoraManager?.setupAgoraEngine(
            if (user.uid == null) {
                user.facebookId?.let { CommonUtils.getUidNotLogin(it) } ?: 0
            } else {
                user.uid ?: 0
            }, liveRoom.id.toString()
        )

        initData()
    }

    /**
     * False until initLiveStream has created the manager.
     */
    fun isCheckLocalUid(uid: Int): Boolean {
        return if (agoraManager == null) {
            false
        } else {
            uid == agoraManager?.localUid
        }
    }

    fun isOnGame(flag: Boolean, isOnGameFishHunter: Boolean) {
        isOnGame = flag
        this.isOnGameFishHunter = isOnGameFishHunter
    }

    override fun onErrorAudio(error: Int) {
        listener?.onErrorAudio(error)
    }

    /**
     * Maps quality codes 0 to 6 to fixed messages and shows the result with displayMessage; needs
     * context set.
     */
    override fun onNetworkQuality(quality: Int) {
        val message = when (quality) {
            0 -> {
                "Chất lượng chưa rõ"
            }
            1 -> {
                "Chất lượng tuyệt vời."
            }
            2 -> {
                "Chất lượng mạng có vẻ tuyệt vời nhưng tốc độ bit có thể thấp hơn mức xuất sắc một chút."
            }
            3 -> {
                "Người dùng có thể cảm thấy khả năng giao tiếp bị suy giảm đôi chút."
            }
            4 -> {
                "Người dùng không thể giao tiếp trôi chảy."
            }
            5 -> {
                "Chất lượng quá tệ đến mức người dùng gần như không thể giao tiếp được."
            }
            6 -> {
                "Mạng bị hỏng và người dùng không thể giao tiếp được."
            }
            else -> {
                ""
            }
        }
        MessageUtils.displayMessage(context!!, message)
    }

    /**
     * Without the MC mic on, opens the chair mic and plays the file through an MC session whose
     * end reaches onPlaySuccess; with it on, plays the file back directly.
     */
    fun onPlaySoundMC(path: String) {
        if (!isMcOnMic) {
            agoraManager?.startMicChair()
            viewModelScope.launch {
                IkaraRecorder.startMCPlaySound(
                    context!!,
                    false,
                    path,
                    getEffect(),
                    this@YoKaraTalkRoomViewModel
                )
            }

        } else {
            IkaraRecorder.startPlayback(path)
        }
    }

    /**
     * Closes the mic opened by onPlaySoundMC only when the MC mic was not already on, then tells
     * the listener.
     */
    override fun onPlaySuccess() {
        if (!isMcOnMic) {
            stopMicMC()
        }
        listener?.onPlaySoundDone()
    }

    /**
     * Restarts the recorder only when it is not playing, so a resume does not restart running
     * playback.
     */
    fun onResumeOboePlayer() {
        if (!IkaraRecorder.isPlaying()) {
            IkaraRecorder.start()
        }
    }

    /**
     * Ignores the uid and always asks the listener to stop the remote view.
     */
    override fun onUserOffline(uid: Int) {
        listener?.handleStopLiveViewVideo(false)
    }

    override fun onVolumeInfo(uid: Int, totalVolume: Int) {
        listener?.updateVolumeMic(uid, totalVolume)
    }

    fun removeBackground() {
        agoraManager?.removeBackground()
    }

    /**
     * Stops the mic only when joined and the local user is not the live song's owner; the listener
     * is told in either case.
     */
    fun removeChair() {
        if (agoraManager?.statusJoined == true) {
            // False when the user or its uid is null, so stopMicMC then runs.
            val checkSameId = user?.uid?.let { userIdLive == it } ?: false
            if (!checkSameId) {
                stopMicMC()
            }
        }
        listener?.onRemoveChairSuccess(agoraManager?.localUid ?: 0)
    }

    fun savePartnerDurationTimeStatus(roomId: Long) {
        val request = TouchRequest()
        request.isTouch = isTouch
        request.roomId = roomId
        request.userId = spUtils.deviceId
        request.packageName = spUtils.packageName
        request.platform = spUtils.platform
        request.language = spUtils.language
        isTouch = false
        // postValue can be used from any thread; the save runs once the value reaches the main
        // thread.
        partnerDurationRequest.postValue(request)
    }

    /**
     * Also decides from this context whether live buffers need resampling.
     */
    fun setDataContext(context: Context) {
        this.context = context
        is48000 = AudioEditor.getNeedResample(this.context)
    }

    fun setDataLiveRoom(liveRoom: LiveRoom) {
        this.liveRoom = liveRoom
    }

    fun setIsRunOnBackGround(isRunOnBackGround: Boolean) {
        this.isRunOnBackground = isRunOnBackGround
    }

    fun setIsTouch(status: Boolean) {
        this.isTouch = status
    }

    /**
     * setValue must be called on the main thread.
     */
    fun setRoomId(roomId: Long) {
        this.roomId.value = roomId
    }

    fun setVirtualBackground(virtualBackgroundItem: VirtualBackgroundItem) {
        agoraManager?.setImageBackground(virtualBackgroundItem)
    }

    /**
     * Re-shows the remote view only for a streamed song owned by someone other than the local
     * user.
     */
    fun setupVideoRemoteOnResume() {
        songLive?.let {
           val user = it.owner?.facebookId
            if(user != this.user?.facebookId) {
                if(songLive?.isStream == true) {
                    agoraManager?.handleViewRemoteOnResume()
                }
            }
        }
    }

    override fun showVolume(volume: Int) {
        this.currentMaxVolume = volume
    }

    /**
     * Opens the chair mic, then starts an MC session in viewModelScope with this object as
     * listener.
     */
    fun startMicChair() {
        agoraManager?.startMicChair()
        viewModelScope.launch {
            IkaraRecorder.startMC(
                context!!,
                false,
                this@YoKaraTalkRoomViewModel
            )
        }
    }


    /**
     * Clears the MC flag before the full live teardown.
     */
    fun stopLive() {
        if (isMcOnMic) isMcOnMic = false
        stopLiveStreamTalkRoom()
    }

    /**
     * Also clears buffered audio so stale bytes are not sent when the mic reopens.
     */
    fun stopMicMC() {
        stopMicMCChair()
        IkaraRecorder.stopMC()
        tempDataAudio.reset()
    }

    private fun stopMicMCChair() {
        agoraManager?.stopMicChair()
    }

    /**
     * Each call replaces the tracked song, but only the first creates the timer; later calls reuse
     * it until friendOffLive or destroyAgora cancels it.
     */
    fun updatePositionOtherUserLive(song: Song?) {
        songLive = song
        if (updatePositionOtherUserLive == null) {
            updatePositionOtherUserLive = CommonUtils.startCoroutineTimer(0L, 1000L, {}, {
                if (songLive != null) {
                    if (songLive?.dateTimeUpdatePosition != null) {
                        // A duration of 0 means elapsed time is shown instead. For example, an
                        // update time 90000 ms ago shows 90000 ms; otherwise an update time of
                        // 1000 and a duration of 5000 convert 6000.
                        val songNotDuet = songLive?.duration == 0
                        if (!songNotDuet) {
                            val time =
                                CommonUtils.convertMilisecond2StringWithDuration(songLive?.dateTimeUpdatePosition!! + songLive?.duration!!)
                            liveStreamUpdatePositionOtherUserObs.value = time.toString()
                            IkaraSdk.findKaraokeSDKChatRoomListener()?.getCurrentPosition(time)
                        } else {
                            val dateTime = Date().time - songLive?.dateTimeUpdatePosition!!
                            val time = CommonUtils.convertMilisecond2String(dateTime.toInt())
                            liveStreamUpdatePositionOtherUserObs.postValue(time.toString())
                            IkaraSdk.findKaraokeSDKChatRoomListener()?.getCurrentPosition(time)
                        }
                    }
                }
            })
            updatePositionOtherUserLive?.start()
        }
    }

    /**
     * Decodes the response only; nothing is published, since startMC callers ignore the task.
     */
    class StartMcContinuation(private val endPoint: String): Continuation<HttpsCallableResult, ApiResponse> {
        override fun then(task: Task<HttpsCallableResult>): ApiResponse {
            return GsonUtils.deserialize(
                CallableResultExtractor.extract(
                    task.result,
                    task
                ), ApiResponse::class.java
            )
        }
    }

    /**
     * Decodes the stop response the same way and publishes nothing.
     */
    class StopMcContinuation(private val endPoint: String): Continuation<HttpsCallableResult, ApiResponse> {
        override fun then(task: Task<HttpsCallableResult>): ApiResponse {
            return GsonUtils.deserialize(
                CallableResultExtractor.extract(
                    task.result,
                    task
                ), ApiResponse::class.java
            )
        }
    }

}
