/*
 * Wraps ExoPlayer to play a low-resolution video with no audio from a URL or a local file, showing
 * it in an optional StyledPlayerView and reporting events to a MixVideoListener. Each prepare call
 * first releases any previous player, then builds a new one with the same track and buffer limits
 * and attaches a state listener. That listener fires onPlay on the first ready state and starts
 * two coroutine loops, which send duration, position and realVolume to the listener every 100 ms
 * on the main thread. stop releases the player and cancels the loops. The other controls act on
 * whatever player is current and do nothing, or return a default, when there is none.
 */
package zalroria.ikara.ikarasdk.video

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.video.VideoSize
import java.io.File
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The player is not fixed: every prepare call replaces it and stop sets it to null, so each public
 * method uses a safe call and falls back to a default value.
 */
class MixVideoPlayer(private val context: Context, packageName: String) {

    /**
     * Null before the first prepare call and after stop; the getters below then return 0, false,
     * 16 or 9.
     */
    private var player: ExoPlayer? = null
    /**
     * Built once in init with the app's user agent and shared by every player this class creates.
     */
    private val dataSourceFactory: DataSource.Factory
    /**
     * Parent of the update coroutines. Only its children are ever cancelled, so this job stays
     * active and startUpdating can launch new loops after stopUpdating.
     */
    private val updateJob = Job()
    /**
     * Uses the main dispatcher, so listener callbacks from the update loops run on the main
     * thread.
     */
    private val updateScope = CoroutineScope(Dispatchers.Main + updateJob)

    /**
     * Receives play, complete, position and volume events. It may be replaced or cleared at any
     * time, since every use goes through a safe call.
     */
    var mixVideoListener: MixVideoListener? = null

    /** The screens set the listener in this form too. */
    @JvmName("assignMixVideoListener")
    fun setMixVideoListener(listener: MixVideoListener?) {
        // The JVM name differs because the property's generated setter already has the JVM
        // signature setMixVideoListener; Kotlin callers still use the Kotlin name.
        mixVideoListener = listener
    }
    /**
     * True once the player has reached STATE_READY since the last prepare call; it limits onPlay
     * and startUpdating to that first ready state.
     */
    private var isPlayUrl: Boolean = false
    /**
     * Set by every STATE_BUFFERING; a later STATE_READY clears it and calls onComplete.
     */
    private var isSeekTo: Boolean = false
    private var isStream: Boolean = false
    /**
     * Not changed anywhere in this class; VolumeListener sends its current value to the listener
     * every 100 ms.
     */
    var realVolume: Float = 1f

    init {
        // The user agent goes into the shared data source factory, which uses it for the network
        // requests made through it.
        val userAgent = getUserAgent(context, packageName)
        dataSourceFactory = DefaultDataSourceFactory(context, userAgent)
    }

    /**
     * Builds appName/versionName (Linux;Android release) ExoPlayerLib/2.18.5. For example, app
     * name demo at version 1.2 on Android 13 gives demo/1.2 (Linux;Android 13)
     * ExoPlayerLib/2.18.5.
     */
    private fun getUserAgent(context: Context, appName: String): String {
        var versionName: String
        try {
            val packageInfo: PackageInfo =
                context.packageManager.getPackageInfo(context.packageName, 0)
            versionName = packageInfo.versionName!!
        } catch (e: PackageManager.NameNotFoundException) {
            // When the package cannot be found, the version part becomes a question mark.
            versionName = "?"
        }
        return appName + "/" + versionName + " (Linux;" + "Android" + " " + Build.VERSION.RELEASE + ") " + "ExoPlayerLib/2.18.5"
    }

    private fun stopUpdating() {
        // Cancels each running update coroutine but not updateJob itself, so updateScope remains
        // usable for later launches.
        updateJob.children.iterator().forEach {
            it.cancel()
        }
    }

    /**
     * Each call launches one position loop and one volume loop. It is only called on the first
     * ready state after a prepare, and each prepare first calls stop, which cancels any earlier
     * loops.
     */
    private fun startUpdating() {
        updateScope.launch {
            // flowOn runs the emitting loop and its delay on Dispatchers.Default, while collect,
            // and therefore PositionListener, runs in updateScope on the main thread.
            updatePositionFlow().flowOn(Dispatchers.Default).collect(PositionListener(this@MixVideoPlayer))
        }
        updateScope.launch {
            updateRealVolumeFlow().flowOn(Dispatchers.Default).collect(VolumeListener(this@MixVideoPlayer))
        }
    }

    /**
     * Builds a new player for url, binds it to playerView if one is given and prepares it without
     * starting playback, so play must be called separately. onPlay is still sent on the first
     * ready state, whether or not play has been called.
     */
    fun prepareUrl(url: String, playerView: StyledPlayerView?) {
        // Releases any current player and cancels its update loops before the field is replaced.
        stop()
        isStream = false

        val trackSelector = DefaultTrackSelector(context)
        val parametersBuilder =
            trackSelector.getParameters().buildUpon()

        // Caps video at 144 by 144 pixels and 100,000 bits per second, so the selector picks the
        // smallest renditions when a source offers several.
        val trackSelectionParameters = parametersBuilder
            .setMaxVideoSize(144, 144)
            .setMaxVideoBitrate(100_000)
            .build()
        trackSelector.setParameters(trackSelectionParameters)

        // Buffer limits in ms: keep at least 8192 and at most 65536 buffered, and start or resume
        // playback after 1024 ms. Time thresholds take priority over size, and no byte target is
        // set.
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(8192, 65536, 1024, 1024)
            .setPrioritizeTimeOverSizeThresholds(true)
            .setTargetBufferBytes(C.LENGTH_UNSET)
            .build()

        val mediaSourceFactory = DefaultMediaSourceFactory(context)
            .setDataSourceFactory(dataSourceFactory)

        player = ExoPlayer.Builder(context)
            .setTrackSelector(trackSelector)
            .setMediaSourceFactory(mediaSourceFactory)
            .setLoadControl(loadControl).build()
        player?.let {
            // Only the picture is used, so the audio tracks are turned off
            val trackSelectionParameters = it.trackSelectionParameters.buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true).build()
            it.trackSelectionParameters = trackSelectionParameters
            val mediaItem = MediaItem.fromUri(url)
            it.setMediaItem(mediaItem)
            it.prepare()
            // The view shows only the picture; its controls are hidden and disabled.
            playerView?.player = it
            playerView?.hideController()
            playerView?.useController = false
        }

        player?.setSkipSilenceEnabled(true)

        // Reset after the new player is built, so the listener below treats the next ready state
        // as the first one.
        isPlayUrl = false
        isSeekTo = false

        player?.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                when (state) {
                    Player.STATE_IDLE -> {
                    }
                    Player.STATE_BUFFERING -> {
                        isSeekTo = true
                    }
                    // Example: after prepare, BUFFERING sets isSeekTo, and the first READY clears
                    // it, starts the loops and calls onPlay. If a seek later causes BUFFERING,
                    // isSeekTo is set again and the next READY calls onComplete instead.
                    Player.STATE_READY -> {
                        if (!isPlayUrl) {
                            isSeekTo = false
                            startUpdating()
                            mixVideoListener?.onPlay()
                        }
                        if (isSeekTo) {
                            isSeekTo = false
                            mixVideoListener?.onComplete()
                        }
                        isPlayUrl = true
                    }
                    // Stops the loops but keeps the player. isPlayUrl stays true, so the loops
                    // only start again after a new prepare call.
                    Player.STATE_ENDED -> {
                        mixVideoListener?.onComplete()
                        stopUpdating()
                    }
                }
            }

            override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {
            }

            override fun onAudioSessionIdChanged(audioSessionId: Int) {
            }

            override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
            }

            override fun onCues(cues: MutableList<Cue>) {
            }

            override fun onCues(cueGroup: CueGroup) {
            }

            override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {
            }

            override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {
            }

            override fun onEvents(player: Player, events: Player.Events) {
            }

            override fun onIsLoadingChanged(isLoading: Boolean) {
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
            }

            override fun onLoadingChanged(isLoading: Boolean) {
            }

            override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {
            }

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            }

            override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
            }

            override fun onMetadata(metadata: Metadata) {
            }

            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            }

            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
            }

            override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
            }

            override fun onPlayerError(error: PlaybackException) {
            }

            override fun onPlayerErrorChanged(error: PlaybackException?) {
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            }

            override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {
            }

            override fun onPositionDiscontinuity(reason: Int) {
            }

            override fun onPositionDiscontinuity(
                oldPosition: Player.PositionInfo,
                newPosition: Player.PositionInfo,
                reason: Int
            ) {
            }

            override fun onRepeatModeChanged(repeatMode: Int) {
            }

            override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {
            }

            override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {
            }

            override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
            }

            override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {
            }

            override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            }

            override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {
            }

            override fun onTracksChanged(tracks: Tracks) {
            }

            override fun onVolumeChanged(volume: Float) {
            }

            fun onSeekProcessed() {

            }

            override fun onSurfaceSizeChanged(width: Int, height: Int) {
            }

            override fun onRenderedFirstFrame() {
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
            }
        })
    }

    /**
     * Same setup and state handling as prepareUrl, except that the media item is a file Uri built
     * from filePath.
     */
    fun prepareLocal(filePath: String?, playerView: StyledPlayerView?) {
        stop()
        isStream = false

        val trackSelector = DefaultTrackSelector(context)
        val parametersBuilder =
            trackSelector.getParameters().buildUpon()

        val trackSelectionParameters = parametersBuilder
            .setMaxVideoSize(144, 144)
            .setMaxVideoBitrate(100_000)
            .build()
        trackSelector.setParameters(trackSelectionParameters)

        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(8192, 65536, 1024, 1024)
            .setPrioritizeTimeOverSizeThresholds(true)
            .setTargetBufferBytes(C.LENGTH_UNSET)
            .build()

        val mediaSourceFactory = DefaultMediaSourceFactory(context)
            .setDataSourceFactory(dataSourceFactory)

        player = ExoPlayer.Builder(context)
            .setTrackSelector(trackSelector)
            .setMediaSourceFactory(mediaSourceFactory)
            .setLoadControl(loadControl).build()
        player?.let {
            // Only the picture is used, so the audio tracks are turned off
            val trackSelectionParameters = it.trackSelectionParameters.buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true).build()
            it.trackSelectionParameters = trackSelectionParameters
            // A null path gives a null File here, and the item then gets an empty Uri.
            val newFile = filePath?.let { path -> File(path) }
            val mediaItem = MediaItem.Builder().setUri(newFile?.let { f -> Uri.fromFile(f) } ?: Uri.EMPTY).build()
            it.setMediaItem(mediaItem)
            it.prepare()
            playerView?.player = it
            playerView?.hideController()
            playerView?.useController = false
        }

        player?.setSkipSilenceEnabled(true)

        isPlayUrl = false
        isSeekTo = false

        // Same state handling as in prepareUrl, with isPlayUrl and isSeekTo reset just above.
        player?.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                when (state) {
                    Player.STATE_IDLE -> {
                    }
                    Player.STATE_BUFFERING -> {
                        isSeekTo = true
                    }
                    Player.STATE_READY -> {
                        if (!isPlayUrl) {
                            isSeekTo = false
                            startUpdating()
                            mixVideoListener?.onPlay()
                        }
                        if (isSeekTo) {
                            isSeekTo = false
                            mixVideoListener?.onComplete()
                        }
                        isPlayUrl = true
                    }
                    Player.STATE_ENDED -> {
                        mixVideoListener?.onComplete()
                        stopUpdating()
                    }
                }
            }

            override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {
            }

            override fun onAudioSessionIdChanged(audioSessionId: Int) {
            }

            override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
            }

            override fun onCues(cues: MutableList<Cue>) {
            }

            override fun onCues(cueGroup: CueGroup) {
            }

            override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {
            }

            override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {
            }

            override fun onEvents(player: Player, events: Player.Events) {
            }

            override fun onIsLoadingChanged(isLoading: Boolean) {
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
            }

            override fun onLoadingChanged(isLoading: Boolean) {
            }

            override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {
            }

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            }

            override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
            }

            override fun onMetadata(metadata: Metadata) {
            }

            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            }

            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
            }

            override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
            }

            override fun onPlayerError(error: PlaybackException) {
            }

            override fun onPlayerErrorChanged(error: PlaybackException?) {
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            }

            override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {
            }

            override fun onPositionDiscontinuity(reason: Int) {
            }

            override fun onPositionDiscontinuity(
                oldPosition: Player.PositionInfo,
                newPosition: Player.PositionInfo,
                reason: Int
            ) {
            }

            override fun onRepeatModeChanged(repeatMode: Int) {
            }

            override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {
            }

            override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {
            }

            override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
            }

            override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {
            }

            override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            }

            override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {
            }

            override fun onTracksChanged(tracks: Tracks) {
            }

            override fun onVolumeChanged(volume: Float) {
            }

            fun onSeekProcessed() {

            }

            override fun onSurfaceSizeChanged(width: Int, height: Int) {
            }

            override fun onRenderedFirstFrame() {
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
            }
        })
    }

    fun play() {
        player?.play()
    }

    fun pause() {
        player?.pause()
    }

    // Goes back to the start of the current item
    fun resume() {
        player?.seekTo(0)
    }

    fun seekTo(millis: Long) {
        // Seeks only when millis is below the buffered position. At position 0 with 5000 ms
        // buffered, seekTo(4000) seeks and seekTo(6000) is ignored. With no player the bound is 0,
        // so nothing happens.
        if ((player?.bufferedPosition ?: 0) > millis) {
            player?.seekTo(millis)
        }
    }

    /**
     * Seeks to millis with no check against the buffered position, unlike seekTo.
     */
    fun seekToLocal(millis: Long) {
        player?.seekTo(millis)
    }

    /**
     * With no player only the null assignment runs, so repeated calls leave the object in the same
     * state.
     */
    fun stop() {
        player?.let {
            it.pause()
            // The loops are cancelled before release, so they stop reading from this player.
            stopUpdating()
            it.release()
        }
        player = null
    }

    fun isStop(): Boolean {
        // With no player the comparison is null against STATE_ENDED, so the result is false.
        return player?.playbackState == Player.STATE_ENDED
    }

    fun setVocalVolume(percent: Int) {
    }

    fun setBeatVolume(percent: Int) {
    }

    fun setTreble(percent: Int) {
    }

    fun setBass(percent: Int) {
    }

    fun setEcho(level: Int) {
    }

    fun setDelay(level: Int) {

    }

    fun getDuration(): Int {
        // Duration in ms from the player, narrowed to Int; 0 when there is no player.
        return player?.duration?.toInt() ?: 0
    }

    fun getBuffer(): Long {
        // Buffered duration in ms ahead of the current position; 0 when there is no player.
        return player?.totalBufferedDuration ?: 0
    }

    val currentPosition: Int get() {
        // Playback position in ms, narrowed to Int; 0 when there is no player.
        return player?.currentPosition?.toInt() ?: 0
    }

    val width: Float get() {
        // Width and height fall back to 16 and 9 when there is no player or no video format yet,
        // so width / height gives 16/9, about 1.78, until the real size is known.
        return player?.videoFormat?.width?.toFloat() ?: 16f
    }

    val height: Float get() {
        return player?.videoFormat?.height?.toFloat() ?: 9f
    }

    fun isPlaying(): Boolean {
        return player?.isPlaying ?: false
    }

    /**
     * Emits once straight away and then every 100 ms, about ten ticks a second, until the
     * collecting coroutine is cancelled. The values carry no data; each one only triggers a read
     * in the collector.
     */
    private fun updatePositionFlow() = flow<Unit> {
        while (coroutineContext.isActive) {
            emit(Unit)
            delay(100L)
        }
    }

    /**
     * The same ticker as updatePositionFlow, collected by VolumeListener in its own coroutine.
     */
    private fun updateRealVolumeFlow() = flow<Unit> {
        while (coroutineContext.isActive) {
            emit(Unit)
            delay(100L)
        }
    }

    /**
     * On each tick reads the owner's duration and position on the collecting thread and passes
     * them to the current listener; nothing is sent while the listener is null.
     */
    class PositionListener(private val owner: MixVideoPlayer) : FlowCollector<Unit> {
        override suspend fun emit(value: Unit) {
            owner.let { player ->
                player.mixVideoListener?.updatePosition(
                    player.getDuration(),
                    player.currentPosition
                )
            }
        }
    }

    /**
     * On each tick sends realVolume to the current listener. Since this class never changes
     * realVolume, the same value repeats unless a caller sets it.
     */
    class VolumeListener(private val owner: MixVideoPlayer) : FlowCollector<Unit> {
        override suspend fun emit(value: Unit) {
            owner.let { player ->
                player.mixVideoListener?.updateRealVolume(player.realVolume)
            }
        }
    }
}
