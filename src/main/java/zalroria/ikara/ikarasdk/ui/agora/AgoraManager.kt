/*
 * Wraps one Agora RtcEngine for a live room with a custom audio track and optional camera video.
 * setupAgoraEngine creates the engine with mRtcEventHandler and calls joinChannel right away.
 * joinChannel sets audio and video options, creates a mixable custom audio track, registers
 * iAudioFrameObserver, and joins as audience once TokenUtils supplies a token. Later calls switch
 * role and publishing through updateChannelMediaOptions: startMicChair, stopMicChair and
 * updateOptionAgoraLiveStream. The event handler and updateUidRemote share uIdLiveRemote,
 * isRemoteLive and listUidRemotes to show one remote video through the listener.
 */
package zalroria.ikara.ikarasdk.ui.agora

import android.app.Activity
import android.content.Context
import android.view.SurfaceView
import com.google.gson.Gson
import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.ClientRoleOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.IAudioFrameObserver
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.RtcEngineConfig
import io.agora.rtc2.audio.AudioParams
import io.agora.rtc2.audio.AudioTrackConfig
import io.agora.rtc2.video.BeautyOptions
import io.agora.rtc2.video.SegmentationProperty
import io.agora.rtc2.video.VideoCanvas
import io.agora.rtc2.video.VideoDenoiserOptions
import io.agora.rtc2.video.VideoEncoderConfiguration
import io.agora.rtc2.video.VirtualBackgroundSource
import model.VirtualBackgroundItem
import zalroria.ikara.ikarasdk.utils.FileUtils
import zalroria.ikara.ikarasdk.utils.SpUtils
import zalroria.ikara.ikarasdk.utils.TokenUtils
import java.nio.ByteBuffer

/**
 * mContext is cast to Activity in onSetupRemoteVideo and in several event callbacks, so it must be
 * an Activity or those paths throw ClassCastException.
 */
class AgoraManager(
    mContext: Context,
    agoraManagerListener: AgoraListener
) {
    /**
     * Null until setupAgoraEngine succeeds and again after destroyAgoraEngine; every call uses ?.,
     * so methods do nothing while it is null.
     */
    private var agoraEngine: RtcEngine? = null
    /**
     * Set by setupAgoraEngine, then overwritten with the engine-assigned uid in
     * onJoinChannelSuccess; 0 means unset, and updateUidRemote does nothing in that case.
     */
    var localUid = 0
        private set
    /**
     * Uid of the remote whose video is shown, with 0 meaning none; startMicChair turns video off
     * when it is 0.
     */
    private var uIdLiveRemote = 0
    private var appId = ""
    private var channelName = ""
    /**
     * Id from createCustomAudioTrack, which every ChannelMediaOptions and sendDataAgora refer to;
     * -1 marks a destroyed track.
     */
    private var trackId = 0
    private var isJoined = false
    /**
     * Guards onSetupRemoteVideo so only one remote surface is built until onLeftRemoteVideo clears
     * it.
     */
    private var isRemoteLive = false
    /**
     * Once updateUidRemote has picked a remote, this stops onRemoteVideoStateChanged from choosing
     * one by itself; only destroyAgoraEngine clears it.
     */
    private var isUserEnableVideo = false
    /**
     * Gates virtual background handling in handleStopLive and startLiveVideo.
     */
    private var isNotIKara = false
    /**
     * Resets local state first, then frees the custom track, unregisters the frame observer, turns
     * media off, leaves, and destroys the engine; a second call does nothing because agoraEngine
     * is then null.
     */
    fun destroyAgoraEngine() {
        agoraEngine?.let { engine ->
            resetUidRemote()
            isUserEnableVideo = false
            isJoined = false
            localUid = 0
            // Setting -1 after destroying keeps a later teardown from destroying the same track id
            // again.
            if (trackId != -1) {
                engine.destroyCustomAudioTrack(trackId)
                trackId = -1
            }
            engine.registerAudioFrameObserver(null)
            engine.disableAudio()
            engine.disableVideo()
            engine.leaveChannel()
            RtcEngine.destroy()
            agoraEngine = null
        }
    }

    fun enableVideRemote() {
        agoraEngine?.enableVideo()
    }

    /**
     * True only when the engine exists and its call returns 0; with no engine, res is null and the
     * result is false.
     */
    fun getUserInfoByUid(uid: Int): Boolean {
        val res = agoraEngine?.getUserInfoByUid(uid, null)
        return res != null && res == 0
    }

    /**
     * Always clears the chosen remote and drops back to audience through stopMicChair; video and
     * any virtual background are turned off only when videoOff is true.
     */
    fun handleStopLive(videoOff: Boolean) {
        if (videoOff) {
            agoraEngine?.disableVideo()
            if (isNotIKara) removeBackground()
        }
        resetUidRemote()
        stopMicChair()
    }


    /**
     * Rebuilds the remote view only while that uid is still in the channel; because
     * onSetupRemoteVideo checks isRemoteLive, it has an effect only after the previous view was
     * marked gone.
     */
    fun handleViewRemoteOnResume() {
        if (listUidRemotes.contains(uIdLiveRemote)) {
            onSetupRemoteVideo(uIdLiveRemote)
        }
    }


    private var agoraListener: AgoraListener? = agoraManagerListener
    private val spUtil = SpUtils(mContext)

    /**
     * All engine settings are applied before the join request; the join itself runs later inside
     * the token callback, so isJoined stays false until onJoinChannelSuccess.
     */
    fun joinChannel(channelName: String, uid: Int) {
        this.channelName = channelName
        agoraEngine?.enableAudio()
        val optionsA = ClientRoleOptions()
        optionsA.audienceLatencyLevel =
            io.agora.rtc2.Constants.AUDIENCE_LATENCY_LEVEL_ULTRA_LOW_LATENCY
        agoraEngine?.setClientRole(
            io.agora.rtc2.Constants.CLIENT_ROLE_AUDIENCE,
            optionsA
        )
        agoraEngine?.setChannelProfile(io.agora.rtc2.Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
        agoraEngine?.setDefaultAudioRoutetoSpeakerphone(true)
        // Asks for volume reports every 1000 ms with smoothing 3, including the local user.
        agoraEngine?.enableAudioVolumeIndication(1000, 3, true)
        agoraEngine?.setAudioProfile(
            io.agora.rtc2.Constants.AUDIO_PROFILE_MUSIC_HIGH_QUALITY_STEREO,
            io.agora.rtc2.Constants.AUDIO_SCENARIO_GAME_STREAMING
        )
        agoraEngine?.adjustPlaybackSignalVolume(100)
        val config = AudioTrackConfig()
        config.enableLocalPlayback = false
        // The track is created but not published here; the stored id is what later option updates
        // and sendDataAgora push to.
        val res = agoraEngine?.createCustomAudioTrack(
            io.agora.rtc2.Constants.AudioTrackType.AUDIO_TRACK_MIXABLE,
            config
        )
        if (res != null) trackId = res
        agoraEngine?.registerAudioFrameObserver(iAudioFrameObserver)
        // Uses 44100 Hz, 2 channels and samplePerCall (4096), the same values the observer
        // reports.
        agoraEngine?.setMixedAudioFrameParameters(sampleRate, numberOfChannels, samplePerCall)
        agoraEngine?.setVideoEncoderConfiguration(
            VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_960x720,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE
            )
        )
        // Remote streams default to the low-quality layer, and the local side publishes a second
        // stream automatically when needed.
        agoraEngine?.setRemoteDefaultVideoStreamType(Constants.VideoStreamType.VIDEO_STREAM_LOW)
        agoraEngine?.setDualStreamMode(Constants.SimulcastStreamMode.AUTO_SIMULCAST_STREAM)
        // Joins as an audience member once the token has been generated
        TokenUtils.gen(channelName, uid, APP_AD) { token ->
            val options = ChannelMediaOptions()
            options.autoSubscribeAudio = true
            options.autoSubscribeVideo = true
            // Joins with nothing published; the custom audio track is published only after
            // startMicChair or updateOptionAgoraLiveStream.
            options.publishMicrophoneTrack = false
            options.publishCustomAudioTrack = false
            options.publishCameraTrack = false
            // Reads trackId when the token callback runs, not when joinChannel was called.
            options.publishCustomAudioTrackId = trackId
            options.channelProfile = io.agora.rtc2.Constants.CHANNEL_PROFILE_LIVE_BROADCASTING
            options.clientRoleType = io.agora.rtc2.Constants.CLIENT_ROLE_AUDIENCE
            agoraEngine?.joinChannel(token, channelName, uid, options)
        }

    }

    /**
     * Used by the observer's parameter getters and by setMixedAudioFrameParameters, so changing it
     * changes both.
     */
    private var sampleRate = 44100
    private val numberOfChannels = 2
    private val bitsPerSample = 16
    private val samples = 1024
    /**
     * Byte count per callback: 1024 samples × 16 bits / 8 = 2048 bytes, × 2 channels = 4096.
     */
    private val samplePerCall = samples * 16 / 8 * 2

    /**
     * Every capture, playback, ear-monitoring and pre-mix callback returns false, and the
     * mixed-audio callback returns true; none of them reads the buffer.
     */
    private val iAudioFrameObserver: IAudioFrameObserver = object : IAudioFrameObserver {
        override fun onRecordAudioFrame(
            channelId: String,
            type: Int,
            samplesPerChannel: Int,
            bytesPerSample: Int,
            channels: Int,
            samplesPerSec: Int,
            buffer: ByteBuffer,
            renderTimeMs: Long,
            avsyncType: Int,
        ): Boolean {
            return false
        }


        override fun onPlaybackAudioFrame(
            channelId: String,
            type: Int,
            samplesPerChannel: Int,
            bytesPerSample: Int,
            channels: Int,
            samplesPerSec: Int,
            buffer: ByteBuffer,
            renderTimeMs: Long,
            avsyncType: Int,
        ): Boolean {
            return false
        }

        override fun onMixedAudioFrame(
            channelId: String,
            type: Int,
            samplesPerChannel: Int,
            bytesPerSample: Int,
            channels: Int,
            samplesPerSec: Int,
            buffer: ByteBuffer,
            renderTimeMs: Long,
            avsyncType: Int,
        ): Boolean {
            return true
        }

        override fun onEarMonitoringAudioFrame(
            type: Int,
            samplesPerChannel: Int,
            bytesPerSample: Int,
            channels: Int,
            samplesPerSec: Int,
            buffer: ByteBuffer,
            renderTimeMs: Long,
            avsyncType: Int,
        ): Boolean {
            return false
        }

        override fun onPlaybackAudioFrameBeforeMixing(
            channelId: String,
            uid: Int,
            type: Int,
            samplesPerChannel: Int,
            bytesPerSample: Int,
            channels: Int,
            samplesPerSec: Int,
            buffer: ByteBuffer,
            renderTimeMs: Long,
            avsyncType: Int,
            rtpTime: Int,
        ): Boolean {
            return false
        }

        override fun getObservedAudioFramePosition(): Int {
            return 0
        }

        // All four parameter getters return the same sampleRate, numberOfChannels and
        // samplePerCall, so one edit to those fields keeps them consistent.
        override fun getRecordAudioParams(): AudioParams {
            return AudioParams(
                sampleRate,
                numberOfChannels,
                0,
                samplePerCall
            )
        }

        override fun getPlaybackAudioParams(): AudioParams {
            return AudioParams(
                sampleRate,
                numberOfChannels,
                0,
                samplePerCall
            )
        }

        override fun getEarMonitoringAudioParams(): AudioParams {
            return AudioParams(
                sampleRate,
                numberOfChannels,
                0,
                samplePerCall
            )
        }

        override fun getMixedAudioParams(): AudioParams {
            return AudioParams(
                sampleRate,
                numberOfChannels,
                0,
                samplePerCall
            )
        }
    }

    /**
     * Clears isRemoteLive first so the next onSetupRemoteVideo can build a new surface, then
     * unbinds the uid by passing a canvas with a null view.
     */
    private fun onLeftRemoteVideo(uid: Int) {
        isRemoteLive = false
        agoraEngine?.setupRemoteVideo(VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, uid))
    }

    /**
     * Runs on the UI thread because it creates a SurfaceView. The isRemoteLive check happens when
     * the posted block runs, so a flag cleared just before the post still allows setup. The
     * surface is given to the listener before it is bound to the uid.
     */
    fun onSetupRemoteVideo(uid: Int) {
        (context as Activity).runOnUiThread {
            if (!isRemoteLive) {
                isRemoteLive = true
                val surface = SurfaceView(context)
                // Puts this surface above other media surfaces, such as the local preview.
                surface.setZOrderMediaOverlay(true)
                agoraEngine?.setRemoteVideoStreamType(uid, Constants.VideoStreamType.VIDEO_STREAM_LOW)
                agoraListener?.addSurfaceViewRemote(surface)
                val canvas = VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid)
                canvas.mirrorMode = 1
                agoraEngine?.setupRemoteVideo(canvas)
            }
        }
    }

    /**
     * Order matters: the uid is cleared and the view unbound before the listener hears of the
     * departure.
     */
    fun onUserOffline(uid: Int) {
        resetUidRemote()
        onLeftRemoteVideo(uid)
        agoraListener?.onUserOffline(uid)
    }

    fun removeBackground() {
        agoraEngine?.enableVirtualBackground(
            false,
            VirtualBackgroundSource(),
            SegmentationProperty()
        )
    }

    /**
     * The image path comes from FileUtils, using effectBackground converted to an Int and
     * fileNameBackground; the segmentation settings are fixed values.
     */
    fun setImageBackground(virtualBackgroundItem: VirtualBackgroundItem) {
        val virtualBackgroundSource = VirtualBackgroundSource()
        virtualBackgroundSource.backgroundSourceType = 2
        virtualBackgroundSource.source =
            context?.let {
                FileUtils.getDrawableFilePath(
                    it,
                    virtualBackgroundItem.effectBackground.toInt(),
                    virtualBackgroundItem.fileNameBackground
                )
            }
        val segmentationProperty = SegmentationProperty()
        segmentationProperty.modelType = 1
        segmentationProperty.greenCapacity = 0.5f

        agoraEngine?.enableVirtualBackground(true, virtualBackgroundSource, segmentationProperty)
    }

    fun resetUidRemote() {
        uIdLiveRemote = 0
    }

    /**
     * Becomes true only in onJoinChannelSuccess, not when joinChannel is called.
     */
    val statusJoined: Boolean
        get() = isJoined

    /**
     * Pushes 48000 Hz, 2-channel, 16-bit audio into the custom track trackId. The timestamp is
     * monotonic milliseconds, or 0 if the engine is gone.
     */
    fun sendDataAgora(sendByteBuffer: ByteBuffer) {
        agoraEngine?.pushExternalAudioFrame(
            sendByteBuffer,
            (agoraEngine?.getCurrentMonotonicTimeInMs() ?: 0L),
            48000,
            numberOfChannels,
            io.agora.rtc2.Constants.BytesPerSample.TWO_BYTES_PER_SAMPLE,
            trackId
        )
    }

    /**
     * Any exception is caught and dropped, so if create fails agoraEngine stays null and later
     * calls do nothing; joinChannel runs only after a successful create.
     */
    fun setupAgoraEngine(localUid: Int, channelName: String) {
        try {
            this.localUid = localUid
            appId = APP_AD
            val config = RtcEngineConfig()
            config.mContext = context
            config.mAppId = appId
            config.mEventHandler = mRtcEventHandler
            config.mAudioScenario =
                Constants.AudioScenario.getValue(Constants.AudioScenario.GAME_STREAMING)
            agoraEngine = RtcEngine.create(config)
            joinChannel(channelName, localUid)
        } catch (e: Exception) {

        }
    }

    /**
     * Turns video off when no remote is being shown, then becomes broadcaster publishing only the
     * custom audio track through one options update.
     */
    fun startMicChair() {
        if (uIdLiveRemote == 0) {
            agoraEngine?.disableVideo()
        }

        val mediaChannel = ChannelMediaOptions()
        mediaChannel.publishMicrophoneTrack = false
        mediaChannel.publishCustomAudioTrack = true
        mediaChannel.publishCameraTrack = false
        mediaChannel.autoSubscribeAudio = true
        mediaChannel.autoSubscribeVideo = true
        mediaChannel.publishCustomAudioTrackId = trackId
        mediaChannel.clientRoleType = io.agora.rtc2.Constants.CLIENT_ROLE_BROADCASTER
        agoraEngine?.updateChannelMediaOptions(mediaChannel)
    }

    /**
     * Mirror of startMicChair: back to audience with nothing published, still receiving all audio
     * and video.
     */
    fun stopMicChair() {
        val mediaChannel = ChannelMediaOptions()
        mediaChannel.publishMicrophoneTrack = false
        mediaChannel.publishCustomAudioTrack = false
        mediaChannel.publishCameraTrack = false
        mediaChannel.autoSubscribeVideo = true
        mediaChannel.autoSubscribeAudio = true
        mediaChannel.publishCustomAudioTrackId = trackId
        mediaChannel.clientRoleType = io.agora.rtc2.Constants.CLIENT_ROLE_AUDIENCE
        agoraEngine?.updateChannelMediaOptions(mediaChannel)
    }

    /**
     * Both branches leave the user as broadcaster publishing custom audio; only camera publishing
     * follows isStartLiveStream, and startLiveVideo runs before the options update so the preview
     * exists first.
     */
    fun updateOptionAgoraLiveStream(isStartLiveStream: Boolean) {
        val mediaChannel = ChannelMediaOptions()
        if (isStartLiveStream) {
            startLiveVideo()
        } else {
            agoraEngine?.disableVideo()
        }
        mediaChannel.publishCameraTrack = isStartLiveStream
        mediaChannel.publishCustomAudioTrack = true
        mediaChannel.autoSubscribeVideo = true
        mediaChannel.publishMicrophoneTrack = false
        mediaChannel.autoSubscribeAudio = true
        mediaChannel.publishCustomAudioTrackId = trackId
        mediaChannel.clientRoleType = io.agora.rtc2.Constants.CLIENT_ROLE_BROADCASTER
        mediaChannel.channelProfile = io.agora.rtc2.Constants.CHANNEL_PROFILE_LIVE_BROADCASTING
        agoraEngine?.updateChannelMediaOptions(mediaChannel)
    }

    /**
     * Each call builds a new local SurfaceView and hands it to the listener. When isNotIKara is
     * set, it restores the saved background from the JSON in SpUtils, only if the string is
     * non-empty and names a file.
     */
    private fun startLiveVideo() {
        agoraEngine?.enableVideo()
        agoraEngine?.setClientRole(io.agora.rtc2.Constants.CLIENT_ROLE_BROADCASTER)
        agoraEngine?.setBeautyEffectOptions(
            true, BeautyOptions(
                1,
                0.8f,
                0.65f,
                0.0f,
                0.3f
            )
        )
        agoraEngine?.setVideoDenoiserOptions(true, VideoDenoiserOptions())
        val surface = SurfaceView(context)
        agoraListener?.addSurfaceView(surface)
        val canvas = VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, localUid)
        agoraEngine?.setupLocalVideo(canvas)
        if (isNotIKara) {
            val virtualBg = spUtil?.getVirtualSelected()
            if (!virtualBg.isNullOrEmpty()) {
                val item = Gson().fromJson(virtualBg, VirtualBackgroundItem::class.java)
                if (item.fileNameBackground != null) {
                    setImageBackground(item)
                }
            }
        }
    }

    /**
     * Null becomes 0. Example: localUid 5, remote 7 live, called with 9: 7 is unbound, then 9 is
     * set up. Called again with 7 while 7 is live, nothing is unbound and setup is skipped because
     * isRemoteLive is still true.
     */
    fun updateUidRemote(uIdRemote: Int?) {
        val previousUid = uIdLiveRemote
        uIdLiveRemote = uIdRemote ?: 0
        if (uIdLiveRemote != localUid && localUid != 0) {
            isUserEnableVideo = true
            if (isRemoteLive && previousUid != uIdLiveRemote) onLeftRemoteVideo(previousUid)
            onSetupRemoteVideo(uIdLiveRemote)
        }
    }

    /**
     * Callbacks that touch listUidRemotes, uIdLiveRemote or views move to the UI thread first.
     */
    private val mRtcEventHandler: IRtcEngineEventHandler = object : IRtcEngineEventHandler() {
        /**
         * Occurs when the local user joins a channel; stores the uid assigned to the local user.
         *
         * @param channel Channel name.
         * @param uid User ID.
         * @param elapsed Time elapsed (ms) from the user calling joinChannel until this callback is triggered.
         */
        override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
            isJoined = true
            localUid = uid
        }

        override fun onError(err: Int) {

        }

        override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
            super.onNetworkQuality(uid, txQuality, rxQuality)

            agoraListener?.onNetworkQuality(txQuality)
        }

        override fun onRemoteAudioStats(remoteAudioStats: IRtcEngineEventHandler.RemoteAudioStats?) {
            super.onRemoteAudioStats(remoteAudioStats)
            // A null stats object is reported as quality 1; remote audio quality goes to the same
            // listener method as the uplink network quality.
            agoraListener?.onNetworkQuality(remoteAudioStats?.quality ?: 1)
        }

        override fun onRemoteVideoStateChanged(
            uid: Int,
            state: Int,
            reason: Int,
            elapsed: Int
        ) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed)
            (context as Activity).runOnUiThread {
                // A remote is picked only when state is 1, the uid is not local, and
                // updateUidRemote has not already chosen one.
                if (state == 1 && uid != localUid && !isUserEnableVideo) {
                    uIdLiveRemote = uid
                    onSetupRemoteVideo(uid)
                }
            }
        }

        override fun onUserJoined(uid: Int, elapsed: Int) {
            (context as Activity).runOnUiThread {
                if (!listUidRemotes.contains(uid)) {
                    listUidRemotes.add(uid)
                }
            }
        }

        override fun onUserOffline(uid: Int, reason: Int) {
            (context as Activity).runOnUiThread {
                // The uid is always removed from the set, but the view is torn down only if it was
                // the remote being shown.
                listUidRemotes.remove(uid)
                if (uIdLiveRemote == uid) {
                    this@AgoraManager.onUserOffline(uid)
                }
            }
        }
    }

    /**
     * Implemented by the host screen, which places the SurfaceViews it receives and reacts to
     * departures and quality updates.
     */
    interface AgoraListener {
        fun addSurfaceView(surface: SurfaceView)
        fun addSurfaceViewRemote(surface: SurfaceView)
        fun onUserOffline(uid: Int)
        fun onNetworkQuality(quality: Int)
        fun onVolumeInfo(volume: Int, status: Int)
    }

    companion object {
        /**
         * Used both as the engine app id and for token generation, so it must be set before
         * setupAgoraEngine.
         */
        var APP_AD: String = "YOUR_AGORA_APP_ID"
    }

    /**
     * Declared last but set in the constructor; no initializer above uses it, and methods that
     * read it run only after construction.
     */
    private val context = mContext
    /**
     * Written only in UI-thread callbacks; handleViewRemoteOnResume reads it on the caller's
     * thread.
     */
    private val listUidRemotes = hashSetOf<Int>()
}
