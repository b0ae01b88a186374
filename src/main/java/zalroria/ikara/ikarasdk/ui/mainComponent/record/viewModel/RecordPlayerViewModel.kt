/*
 * Runs a karaoke vocal recording session: it starts the native IkaraRecorder with the beat path,
 * ear-back flag and effect settings, takes PCM buffers back through RecorderCallback, encodes each
 * one with an AACEncoder and appends the frames to a timestamped .m4a file. Callers must call
 * setDataContext and setListener, then initRecorder (which creates the file and encoder), before
 * startRecord or startRecordForVideo. While recording, a coroutine poller publishes position
 * snapshots to positionRecordObs, and a java Timer pushes the latest mic level to the listener.
 * Local broadcasts tell the player to seek to zero, to resume, or that recording has finished.
 * Stop, cancel and restart run on an IO coroutine and release the stream, the encoder or both.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record.viewModel

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import effect.EffectPreset
import effect.EffectSettings
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import k7.LogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import zalroria.ikara.ikarasdk.core.repository.Repository
import zalroria.ikara.ikarasdk.livedata.SingleLiveEvent
import zalroria.ikara.ikarasdk.ui.base.BaseViewModel
import zalroria.ikara.ikarasdk.utils.CommonUtils
import zalroria.ikara.ikarasdk.utils.EffectPresets
import zalroria.ikara.ikarasdk.utils.FileUtils
import zalroria.ikara.ikarasdk.utils.SpUtils
import zalroria.ikara.ikarasdk.utils.UtilsProvider
import zalroria.ikara.nativelib.aac.AACEncoder
import zalroria.ikara.nativelib.record.IkaraRecorder
import zalroria.ikara.nativelib.record.RecorderCallback
import model.Recording
import model.Song
import model.LiveStreamPosition

class RecordPlayerViewModel(
    val repository: Repository,
    val spUtils: SpUtils
) : BaseViewModel(), RecorderCallback {

    /**
     * Used for the headset check, the native recorder start and LocalBroadcastManager; it is
     * dereferenced with !!, so setDataContext must run before recording starts, buffers arrive or
     * stopRecorder runs.
     */
    @SuppressLint("StaticFieldLeak")
    private var context: Context? = null

    // audio m4a
    private var osM4AVocal: OutputStream? = null
    private var aacEncoder: AACEncoder? = null
    /**
     * Sized from the encoder's bufferSize in initRecorder; each encodeFrame call fills it, and the
     * returned length says how many of its bytes to write.
     */
    private var encodedData: ByteArray? = null


    /**
     * Peak level last reported by the recorder through showVolume; the Timer thread reads it, so
     * it is written and read on different threads.
     */
    var currentMaxVolume = 0
    private var progressMic: Timer? = null
    private var listener: RecordListener? = null

    private var beatPath: String? = null

    private var vocalPathM4a: String? = null
    private var vocalUrl: String? = null
    private var videoUrl: String? = null
    private var roleUser: String? = null
    var recording: Recording? = null
    /**
     * Makes seekVideoToZero broadcast only once per start or restart; the start methods and
     * onRestartRecord reset it to false.
     */
    private var seekToVideoZero = false

    /**
     * When false, the next recorded buffer sends RESUME_AUDIO_AND_VIDEO and sets it back to true.
     */
    private var isResumeAudioAndVideo = true

    /**
     * A null value means no poller is running, which is the only case in which
     * updatePositionRecord creates a new one.
     */
    private var updatePositionRecord: Job? = null
    /**
     * Set by the first buffer; the poller publishes nothing until then, so no position goes out
     * before audio flows.
     */
    private var isSaveFirstBuffer: Boolean = false

    var positionRecordObs = SingleLiveEvent<LiveStreamPosition>()

    interface RecordListener {
        fun updateMaxVolume(currentMaxVolume: Int)
        fun cancelRecordWhenError(messages: String)
        fun onPrePareFileSuccess()
        fun onErrorAudio(error: Int)
    }

    /**
     * Clears the first-buffer flag and drops the poller before stopping the native recorder; the
     * volume timer is cancelled without sending a zero level to the listener.
     */
    private fun handleStopRecorder() {
        isSaveFirstBuffer = false
        updatePositionRecord?.cancel(null)
        updatePositionRecord = null
        IkaraRecorder.stopRecord()
        progressMic?.cancel()
    }

    /**
     * Stops recording, deletes the vocal .m4a plus the vocalUrl and videoUrl files, and then
     * closes the stream and the encoder.
     */
    private fun handleCancelRecorder() {
        handleStopRecorder()
        removeFileLocal(true)
        osM4AVocal?.flush()
        osM4AVocal?.close()
        osM4AVocal = null
        aacEncoder?.close()
        aacEncoder = null
        encodedData = null
    }

    private fun handleStartRecorder() {
        val isEarBack =
            if (UtilsProvider.headsetUtils.isHeadsetPlug(context)) spUtils.earBackUser else false
        val p = initEffectAudio()
        // If beatPath is null the recorder is not started, but the poller and the volume timer
        // below still start.
        beatPath?.let {
            IkaraRecorder.startRecord(context!!, it, isEarBack, p, this)
        }
        seekToVideoZero = false
        updatePositionRecord()
        updateTimer(true)
    }

    /**
     * presetSelected values 1, 2 and 3 copy entries 0, 1 and 2 of EffectPresets.presetEffect; 4
     * uses the user's stored bass, treble, echo and delay values. Any other value adds the KARAOKE
     * preset with no parameters.
     */
    private fun initEffectAudio(): EffectSettings {
        val p = EffectSettings()
        p.toneShift = 0
        p.beatVolume = spUtils.beatVolume
        p.vocalVolume = spUtils.vocalVolume
        p.delay = spUtils.latency.toInt()
        val effectPreset = EffectPreset()
        effectPreset.name = "KARAOKE"
        effectPreset.type = "VOCAL"
        effectPreset.preset = "DEFAULT"

        when (spUtils.presetSelected) {
            1 -> {
                val effect = EffectPresets.presetEffect[0]
                effectPreset.parameters["BASS"] = effect.presetEffect.bass.toString()
                effectPreset.parameters["TREBLE"] = effect.presetEffect.treble.toString()
                effectPreset.parameters["ECHO"] = effect.presetEffect.echo.toString()
                effectPreset.parameters["DELAY"] = effect.presetEffect.delay.toString()
            }
            2 -> {
                val effect = EffectPresets.presetEffect[1]
                effectPreset.parameters["BASS"] = effect.presetEffect.bass.toString()
                effectPreset.parameters["TREBLE"] = effect.presetEffect.treble.toString()
                effectPreset.parameters["ECHO"] = effect.presetEffect.echo.toString()
                effectPreset.parameters["DELAY"] = effect.presetEffect.delay.toString()
            }
            3 -> {
                val effect = EffectPresets.presetEffect[2]
                effectPreset.parameters["BASS"] = effect.presetEffect.bass.toString()
                effectPreset.parameters["TREBLE"] = effect.presetEffect.treble.toString()
                effectPreset.parameters["ECHO"] = effect.presetEffect.echo.toString()
                effectPreset.parameters["DELAY"] = effect.presetEffect.delay.toString()
            }
            4 -> {
                effectPreset.parameters["BASS"] = spUtils.bassSPValue.toString()
                effectPreset.parameters["TREBLE"] = spUtils.trebleSPValue.toString()
                effectPreset.parameters["ECHO"] = spUtils.echoSPValue.toString()
                effectPreset.parameters["DELAY"] = spUtils.delaySPValue.toString()
            }
            else -> {
            }
        }
        // If effects is null, the preset is not added, and the settings go out with only volumes,
        // delay and tone shift.
        p.effects?.put(effectPreset.name, effectPreset)
        return p
    }

    /**
     * The new file gets a fresh timestamp name, so vocalPathM4a changes and the old path is no
     * longer valid.
     */
    private fun removeFileWhenRestartRecording() {


        osM4AVocal?.flush()
        osM4AVocal?.close()
        osM4AVocal = null

        FileUtils.removeFileFromSdcard(vocalPathM4a)

        createFileOutputRecording()

    }

    private fun createFileOutputRecording() {

        try {
            // The name is the vocal folder, then the current epoch millis, then "M4AVocal.m4a";
            // the stream opens with append false, so it starts empty.
            vocalPathM4a = "${FileUtils.getVocalFolder()}${Date().time}M4AVocal.m4a"

            val fileM4A = File(vocalPathM4a.toString())
            fileM4A.createNewFile()
            osM4AVocal = FileOutputStream(vocalPathM4a, false)


        } catch (e: Exception) {
            e.message
            // On failure osM4AVocal can stay null, and bufferForRecord then skips writing; the
            // listener is given an error message.
            listener?.cancelRecordWhenError("Không thể tạo file ghi âm")
        }
    }

    private fun getSoundRatio(): Float {
        // Any vocalVolume of 100 or below gives 1f, so the ratio is never below 1.
        return if (spUtils.vocalVolume > 100) (spUtils.vocalVolume / 100).toFloat() else 1f
    }

    private fun seekVideoToZero() {
        if (!seekToVideoZero) {
            val intent = Intent()
            seekToVideoZero = true
            intent.action = "SEEK_VIDEO_BEAT_TO_ZERO"
            LocalBroadcastManager.getInstance(context!!).sendBroadcast(intent)
        }
    }


    /**
     * The native recorder calls this for each PCM buffer, in this order: mark the first buffer,
     * broadcast resume if needed, seek the video once, then encode and append. Frames are written
     * only while both the encoder and the stream exist, that is between initRecorder and stop or
     * cancel.
     */
    @Throws(IOException::class)
    override fun bufferForRecord(buffer: ByteArray) {
        if (!isSaveFirstBuffer) {
            isSaveFirstBuffer = true
        }

        if (!isResumeAudioAndVideo) {
            val intent = Intent()
            isResumeAudioAndVideo = true
            intent.action = "RESUME_AUDIO_AND_VIDEO"
            LocalBroadcastManager.getInstance(context!!).sendBroadcast(intent)
        }
        seekVideoToZero()

        if (aacEncoder != null && osM4AVocal != null) {
            val length = aacEncoder?.encodeFrame(buffer, encodedData)
            osM4AVocal?.write(encodedData, 0, length!!)
        }
    }

    override fun onErrorAudio(error: Int) {
        listener?.onErrorAudio(error)
    }

    override fun showVolume(currentMaxVolume: Int) {
        this.currentMaxVolume = currentMaxVolume
    }

    fun setDataContext(context: Context) {
        this.context = context
    }

    fun setListener(listener: RecordListener) {
        this.listener = listener
    }

    /**
     * When song is non-null, recording is replaced by the given value, which may be null; when
     * song is null, the earlier recording is kept.
     */
    fun initRecorder(
        song: Song?,
        recording: Recording?,
        beatPath: String,
        roleUser: String?
    ) {
        this.roleUser = roleUser
        this.beatPath = beatPath

        if (song != null) {
            this.recording = null
            recording?.apply { this@RecordPlayerViewModel.recording = this }
        }

        createFileOutputRecording()

        aacEncoder = AACEncoder()

        aacEncoder?.init(128000, 44100, 2)
        // This must come after init, since the buffer length is read from the initialised encoder.
        encodedData = ByteArray(aacEncoder?.bufferSize!!)



        listener?.onPrePareFileSuccess()
    }


    fun startRecord() {
        handleStartRecorder()
    }

    /**
     * Resets the flags itself; it does not call updateTimer directly, because updatePositionRecord
     * starts the volume timer.
     */
    fun startRecordForVideo() {
        isSaveFirstBuffer = false
        seekToVideoZero = false
        val isEarBack =
            if (UtilsProvider.headsetUtils.isHeadsetPlug(context)) spUtils.earBackUser else false
        val p = initEffectAudio()
        beatPath?.let {
            IkaraRecorder.startRecord(context!!, it, isEarBack, p, this)
        }

        updatePositionRecord()
    }

    fun prepareRecorderForVideo() {

    }

    /**
     * The volume timer restarts on every call, but a second poller is never stacked on a running
     * one.
     */
    fun updatePositionRecord() {
        updateTimer(true)
        if (updatePositionRecord == null) {
            updatePositionRecord = CommonUtils.startCoroutineTimer(0L, 100L, {}, {
                if (isSaveFirstBuffer) {
                    // While the position is 0 or playback is stopped, no snapshot is sent, but the
                    // end check below still runs.
                    if (IkaraRecorder.getPosition() != 0 && IkaraRecorder.isPlaying()) {
                        val position = IkaraRecorder.getPosition()
                        val duration = IkaraRecorder.getDuration()
                        val currentFrame = IkaraRecorder.getCurrentFrame()
                        val frames = IkaraRecorder.getFrames()
                        val liveStreamPosition = LiveStreamPosition(
                            duration,
                            position,
                            frames,
                            currentFrame
                        )
                        positionRecordObs.value = liveStreamPosition
                    }
                    // The poller ends itself once the current frame reaches the frame count.
                    if (IkaraRecorder.getCurrentFrame() >= IkaraRecorder.getFrames()) {
                        updatePositionRecord?.cancel(null)
                        updatePositionRecord = null
                    }
                }


            })
            updatePositionRecord?.start()
        }
    }


    /**
     * true pauses the native recorder; false starts it, and the next buffer then broadcasts
     * RESUME_AUDIO_AND_VIDEO.
     */
    fun handlePlayPause(isResumeAudioAndVideo: Boolean) {

        this.isResumeAudioAndVideo = isResumeAudioAndVideo
        if (isResumeAudioAndVideo) {
            IkaraRecorder.pause()
        } else {
            IkaraRecorder.start()
        }
    }

    fun onRestartRecord() {
        seekToVideoZero = false
        IkaraRecorder.restartRecord()
    }

    /**
     * false cancels the timer and sends 0 once so the meter drops.
     */
    fun updateTimer(isUpdate: Boolean) {
        if (isUpdate) {
            // only one volume timer may run at a time
            progressMic?.cancel()
            progressMic = Timer()
            progressMic?.schedule(object : TimerTask() {
                override fun run() {
                    listener?.updateMaxVolume(currentMaxVolume)
                }
            }, 0, 50)
        } else {
            progressMic?.cancel()
            listener?.updateMaxVolume(0)
        }
    }

    /**
     * Resets the flags, drops the poller, clears the native recorder's data and replaces the
     * output file; the encoder is kept, and recording does not resume until a start method is
     * called.
     */
    fun restartRecorder() {
        CoroutineScope(Dispatchers.IO).launch {
            isResumeAudioAndVideo = true
            isSaveFirstBuffer = false
            updatePositionRecord?.cancel(null)
            updatePositionRecord = null
            IkaraRecorder.resetDataWhenRestartRecording()
            removeFileWhenRestartRecording()
        }
    }

    fun cancelRecorder() {
        CoroutineScope(Dispatchers.IO).launch {
            spUtils.soundRatio = getSoundRatio()
            handleCancelRecorder()
        }

    }

    /**
     * Closes the stream before the encoder and sends FINISH_RECORD last, after the file at
     * getPCMPath has been flushed and closed.
     */
    fun stopRecorder() {
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.IO) {
                handleStopRecorder()

                osM4AVocal?.flush()
                osM4AVocal?.close()
                osM4AVocal = null

                aacEncoder?.let { LogHelper.s(it.close()) }
                aacEncoder = null

                spUtils.soundRatio = getSoundRatio()
                val intent = Intent()
                intent.action = "FINISH_RECORD"
                LocalBroadcastManager.getInstance(context!!).sendBroadcast(intent)
            }
        }

    }

    /**
     * Returns null before the first initRecorder, and a new path after each restart.
     */
    fun getPCMPath(): String? {
        return vocalPathM4a
    }

    fun removeListener() {
        listener = null
    }


    /**
     * The default keeps the vocal file; vocalUrl and videoUrl are always passed for removal.
     */
    fun removeFileLocal(isRemoveFileVocal: Boolean = false) {
        if (isRemoveFileVocal) {
            FileUtils.removeFileFromSdcard(vocalPathM4a)
        }

        FileUtils.removeFileFromSdcard(vocalUrl)
        FileUtils.removeFileFromSdcard(videoUrl)
    }
}
