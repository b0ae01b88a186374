/*
 * Mixes a karaoke beat with a recorded vocal and then pairs the result with the recorded video,
 * all driven by a JSON setup request delivered through the start intent. Setup checks the input
 * files, builds the vocal effect chain from the recording's KARAOKE preset and opens both
 * decoders; mixing then runs on an IO coroutine into a temporary PCM file. The beat decoder
 * supplies beat samples, converts that PCM and combines it with the video, and reports back
 * through the Callback overrides. getEffect, prepareMix and mixAudioWithVideo must run in that
 * order, because the mixing loop reads the filters and decoders they leave in fields.
 */
package zalroria.ikara.ikarasdk.ui.service

import android.content.Intent

import androidx.lifecycle.LifecycleService

import di.AppComponentHolder

import effect.EffectPreset

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.io.RandomAccessFile
import java.util.Date
import java.util.UUID

import kotlin.math.pow

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import logging.LogHelper

import model.Recording
import model.RecordingSession
import model.RecordSetupRequest
import model.User

import zalroria.ikara.ikarasdk.IkaraSdk
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.constant.RecordingType
import zalroria.ikara.ikarasdk.core.repository.Repository
import zalroria.ikara.ikarasdk.utils.FileUtils
import zalroria.ikara.ikarasdk.utils.SpUtils
import zalroria.ikara.ikarasdk.utils.UrlPinger
import zalroria.ikara.nativelib.aac.AACDecoder2
import zalroria.ikara.nativelib.aac.AACEncoder
import zalroria.ikara.nativelib.edit.AudioBufferUtils
import zalroria.ikara.nativelib.livestream.utils.GsonUtils
import zalroria.ikara.nativelib.soundpipe.MixDynamicRangeCompressor
import zalroria.ikara.nativelib.soundpipe.MixHighShelfParametricEqualizerFilter
import zalroria.ikara.nativelib.soundpipe.MixLowShelfParametricEqualizerFilter
import zalroria.ikara.nativelib.soundpipe.MixVariableDelay
import zalroria.ikara.nativelib.soundpipe.MixZitaReverb
import zalroria.ikara.nativelib.soundtouch.SoundTouch

/**
 * Acts as the MusicBeatDecoder callback, so progress, success and error events from the beat
 * decoder arrive in this class.
 */
class MixBeatAudioWithVocalVideoService : LifecycleService(), MusicBeatDecoder.Callback {

    lateinit var repository: Repository
    var tag = "javaClass"
    var recording: Recording? = null
    var user: User? = null
    /**
     * Used in onStartCommand to check whether another recording is already being processed before
     * a new one is accepted.
     */
    private var spUtils: SpUtils = AppComponentHolder.appComponent.spUtils
    var idLocal: Long? = null
    private var beatFile: String? = null
    private var vocalFile: String? = null
    private var videoFile: String? = null
    private var mixAudioWithVideoFile: String? = null
    var mixVideoFile: String? = null
    private var vocalVolume: Float = 1.0f
    private var beatVolume: Float = 1.0f
    private var osAudioWithVideo: OutputStream? = null
    /**
     * Filled from the vocal decoder's length() and used twice: to derive the loop end index and as
     * the denominator of the progress percentage.
     */
    private var numberOfFrame: Long = 0
    /**
     * Temporary PCM file written by mixEffect and deleted in convertSuccess once the decoder has
     * converted it.
     */
    private var pcmPath: String = ""
    private var decodeMusicBeat: MusicBeatDecoder? = null
    var nativeEditRecordModel: RecordingSession? = null

    private var vocalDecoder: AACDecoder2? = null

    private var soundTouch: SoundTouch? = null

    private var lowShelfParametricEqualizerFilter: MixLowShelfParametricEqualizerFilter? = null
    private var highShelfParametricEqualizerFilter: MixHighShelfParametricEqualizerFilter? = null
    private var dynamicRangeCompressor: MixDynamicRangeCompressor? = null
    private var zitaReverb: MixZitaReverb? = null
    /**
     * Wet gain for the reverb copy of the vocal; it stays 0, so reverb adds nothing, unless a
     * KARAOKE preset sets it.
     */
    private var volumeReverb: Float = 0f
    private var variableDelay: MixVariableDelay? = null
    /**
     * Wet gain for the delay copy of the vocal, taken from the preset's DELAY value divided by
     * 100.
     */
    private var volumeDelay: Float = 0f

    companion object {
        /**
         * Intent extra key whose value is a serialized RecordSetupRequest.
         */
        const val VALUE_JSON = "value_json"
        fun getValue(jsonData: String): RecordSetupRequest {
            return GsonUtils.deserialize(jsonData, RecordSetupRequest::class.java)
        }
    }

    /**
     * A missing extra stops the service. If spUtils reports processing already in progress, the
     * request is rejected with its local id and the service stops. Otherwise the processing flag
     * is set, a URL ping runs on its own IO coroutine, and setup runs on the calling thread.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val extra = intent?.getStringExtra(VALUE_JSON)
        extra?.let {
            getValue(it).let {
                if (!spUtils.isProcessRecording()) {
                    IkaraSdk.setIsProcessing(true)
                    CoroutineScope(Dispatchers.IO).launch {
                        UrlPinger.pingURL(this@MixBeatAudioWithVocalVideoService)
                        cancel()
                    }.start()
                    getBeatVocalAndVideoUrl(it)
                } else {
                    IkaraSdk.findKaraokeSDKMixingListener()?.recordFailWithError("${it.recordingIDLocal}:${getString(StringRes.msg_info_wait_minute_for_process_recording)}")
                    stopSelf()
                }
            }
        } ?: kotlin.run {
            stopSelf()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onUpdateProgress(progress: Long) {
        IkaraSdk.findKaraokeSDKMixingListener()
            ?.getMixingProgress(
                idLocal.toString(),
                "${getString(StringRes.msg_info_mixfile_effect)} $progress%"
            )
    }

    override fun onUpdateProgressMixVideo(progress: Long) {
        IkaraSdk.findKaraokeSDKMixingListener()
            ?.getMixingProgress(
                idLocal.toString(),
                "${getString(StringRes.msg_info_mixfile_video)} $progress%"
            )
    }

    /**
     * Percent values; a progress message is sent only when the integer percent changes, so the
     * listener is not called once per block.
     */
    private var currentProgress = 0L
    var lastProgress = 0L
    /**
     * Reads the beat in 1024-frame blocks (4096 bytes of 16-bit stereo), applies pitch shift,
     * pulls the matching vocal block, runs the vocal through EQ, reverb, delay and compression,
     * mixes it over the beat and writes the result sequentially into pcmFileSave.
     */
    private suspend fun mixEffect(
        endIndex: Long,
        pcmFileSave: RandomAccessFile
    ) {
        withContext(Dispatchers.IO) {
            val pcmBeat = ByteArray(4096)
            var beat = FloatArray(2048)
            val pcmVocalByte = ByteArray(4096)
            val pcmVocal = FloatArray(2048)
            val vocalReverb = FloatArray(2048)
            val vocalDelay = FloatArray(2048)

            // Rewinds the beat so the mix always starts from the first sample.
            decodeMusicBeat?.seekToSample(0)

            var read = 0

            pcmFileSave.seek(0)

            // A null position means there is no beat decoder, so the loop is skipped and only the
            // cleanup below runs.
            var position: Int? = decodeMusicBeat?.positionSample

            var processed: Long = 0

            var passData = true

            IkaraSdk.findKaraokeSDKMixingListener()
                ?.getMixingProgress(idLocal.toString(), getString(StringRes.msg_info_mixfile_effect) + " $currentProgress%")

            if (position != null) {
                // position is read at the top of each iteration before decoding, so the test uses
                // the start of the previous block; the loop ends once one more block would reach
                // endIndex.
                while ((position ?: 0) + pcmBeat.size / 4 < endIndex) {
                    position = decodeMusicBeat?.positionSample

                    //beat
                    read = decodeMusicBeat?.decode(pcmBeat) ?: 0

                    soundTouch?.process(pcmBeat, pcmBeat)

                    if (read > 0) {
                        // Despite its name this is a sample offset: milliseconds times 44100/1000,
                        // so a 200 ms delay gives 8820 samples.
                        val audioDelayMs = (recording?.newEffects?.delay ?: 0) * 44100 / 1000
                        // passData makes the vocal seek happen once, at the first block where the
                        // beat position plus the offset is positive; with a positive delay that is
                        // the first block, so the vocal is taken from the offset onward.
                        if ((position ?: 0) + audioDelayMs > 0 && passData) {
                            passData = false
                            vocalDecoder?.seekSample((position ?: 0) + audioDelayMs)
                        }

                        // The decode result is only logged; pcmVocalByte is used whatever it holds
                        // afterwards.
                        vocalDecoder?.decode(pcmVocalByte)?.let { LogHelper.log(it) }
                        AudioBufferUtils.convertBytesToFloats(pcmVocalByte, pcmVocal, vocalVolume)
                        AudioBufferUtils.convertBytesToFloats(pcmBeat, beat, beatVolume)

                        // kéo volume
                        highShelfParametricEqualizerFilter?.process(pcmVocal, pcmVocal, pcmVocal.size)
                        lowShelfParametricEqualizerFilter?.process(pcmVocal, pcmVocal, pcmVocal.size)

                        // Reverb and delay each get their own copy of the equalized dry vocal, so
                        // neither effect feeds into the other.
                        for (i in 0 until pcmVocal.size) {
                            //hiệu ứng âm thanh
                            vocalReverb[i] = pcmVocal[i]
                            vocalDelay[i] = pcmVocal[i]
                        }

                        variableDelay?.process(vocalDelay, vocalDelay, vocalDelay.size)

                        zitaReverb?.process(vocalReverb, vocalReverb, vocalReverb.size)

                        for (i in 0 until pcmVocal.size) {
                            // Example: volumeReverb 0.75, volumeDelay 0.5, dry 0.1, reverb 0.2,
                            // delay 0.1 gives (0.15 + 0.05 + 0.1) * 2 = 0.6.
                            pcmVocal[i] = (volumeReverb * vocalReverb[i] + volumeDelay * vocalDelay[i] + pcmVocal[i]) * 2
                        }

                        dynamicRangeCompressor?.process(pcmVocal, pcmVocal, pcmVocal.size)

                        // The mixed vocal and beat replace beat, which is then converted back into
                        // pcmBeat for writing.
                        beat = AudioBufferUtils.mixFloatBuffers(beat, pcmVocal)

                        AudioBufferUtils.convertFloatsToBytes(beat, pcmBeat)

                        pcmFileSave.write(pcmBeat)
                    } else if (read < 0) {
                        break
                    }

                    // Example: with numberOfFrame 441000, after 215 blocks processed is 220160,
                    // giving 49 percent.
                    currentProgress = (processed * 100 / numberOfFrame)

                    if (currentProgress != lastProgress) {
                        IkaraSdk.findKaraokeSDKMixingListener()
                            ?.getMixingProgress(idLocal.toString(), getString(StringRes.msg_info_mixfile_effect) + " $currentProgress%")
                        lastProgress = currentProgress
                    }

                    // Advances by one block of frames even when read is 0, so progress keeps
                    // moving on empty reads.
                    processed += pcmBeat.size / 4
                }
            }

            // Runs after the loop whether it ended normally or on a negative read, releasing the
            // pitch shifter and both decoders.
            soundTouch?.finish()

            decodeMusicBeat?.closeDataWhenMixSuccess()
            vocalDecoder?.close()
        }
    }

    /**
     * Any exception inside the coroutine is routed to onError. Two handles are opened on the same
     * PCM file: one is written by mixEffect and closed, the other is handed to the decoder to read
     * back the finished PCM.
     */
    private fun startMix(endIndex: Long) {
        CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, e -> onError(e.message ?: e.toString()) }) {
            val vocal = RandomAccessFile(File(pcmPath), "rw")
            val save = RandomAccessFile(File(pcmPath), "rw")
            mixEffect(endIndex, vocal)
            vocal.close()

            decodeMusicBeat?.convertPcmAndMixVideo(
                save,
                osAudioWithVideo,
                videoFile,
                mixAudioWithVideoFile,
                mixVideoFile
            )
        }
    }

    /**
     * Fills the shared fields from the request, then runs setup in the order the mix needs; a path
     * is checked for existence only when it is non-null.
     */
    private fun getBeatVocalAndVideoUrl(data: RecordSetupRequest) {
        user = data.user
        recording = data.nativeEditRecordModel.newRecording
        idLocal = data.recordingIDLocal

        // Old recording types are mapped to their current equivalents before the session is reused
        // and serialized.
        if (recording?.recordingType == RecordingType.AUDIO_RECORDING_OLD) recording?.recordingType = RecordingType.AUDIO_RECORDING
        else if (recording?.recordingType == RecordingType.VIDEO_RECORDING_OLD) recording?.recordingType = RecordingType.VIDEO_RECORDING

        data.nativeEditRecordModel.localPathInfo.run {
            beatFile = localBeatPath
            vocalFile = localVocalPath
            videoFile = localVideoPath
            // A random file name keeps concurrent or repeated mixes from overwriting each other's
            // video output.
            mixVideoFile = FileUtils.videoFolder + UUID.randomUUID() + ".mp4"
        }

        this.nativeEditRecordModel = data.nativeEditRecordModel

        if (beatFile != null && !File(beatFile.toString()).exists()) {
            IkaraSdk.findKaraokeSDKMixingListener()?.recordFailWithError("$idLocal:Không có file beat")
            stopSelf()
            return
        }
        if (vocalFile != null && !File(vocalFile.toString()).exists()) {
            IkaraSdk.findKaraokeSDKMixingListener()?.recordFailWithError("$idLocal:Không có file vocal audio")
            stopSelf()
            return
        }
        if (videoFile != null && !File(videoFile.toString()).exists()) {
            IkaraSdk.findKaraokeSDKMixingListener()?.recordFailWithError("$idLocal:Không có file vocal video")
            stopSelf()
            return
        }

        // The audio output gets its own random name in the vocal folder; its stream is passed to
        // the decoder for the final conversion.
        mixAudioWithVideoFile = FileUtils.vocalFolder + "${UUID.randomUUID()}.m4a"

        File(mixAudioWithVideoFile.toString()).createNewFile()
        osAudioWithVideo = FileOutputStream(mixAudioWithVideoFile)

        getEffect()

        prepareMix()

        mixAudioWithVideo()
    }

    /**
     * Returns at once if there is no effects map. Only a preset named KARAOKE configures volumes
     * and filters; with none, every filter stays null and the mixing loop skips them.
     */
    private fun getEffect() {
        for (key in recording?.newEffects?.effects?.keys?.iterator() ?: return) {
            val effectPreset: EffectPreset? = recording?.newEffects?.effects?.get(key)
            if (effectPreset?.name == "KARAOKE") {
                // Volume percent is raised to the power 1.666, so 100 gives 1.0 and 80 gives about
                // 0.69.
                beatVolume = ((recording?.newEffects?.beatVolume ?: 0) / 100.0).pow(1.666).toFloat()
                vocalVolume = ((recording?.newEffects?.vocalVolume ?: 0) / 100.0).pow(1.666).toFloat()

                if (recording?.newEffects?.toneShift != 0) {
                    soundTouch = SoundTouch(0, 2, 44100, 2, 1f, recording?.newEffects?.toneShift!!)
                }

                zitaReverb = MixZitaReverb()
                zitaReverb?.nativeCreate(44100, 2)
                zitaReverb?.setDryWetMix(1f)
                zitaReverb?.setPreDelay((150 * 0.4).toFloat())
                val echo = effectPreset.parameters?.get("ECHO")?.toInt() ?: 0
                // Echo 0 gives reverb gain 0.5 and 100 gives 1.0; for echo 40, gain is 0.7 and the
                // release times below are 2.8.
                volumeReverb = (echo / 100.0 * 0.5f + 0.5f).toFloat()

                val values = echo / 100f * 2.0f + 2.0f
                zitaReverb?.setLowReleaseTime(values)
                zitaReverb?.setMidReleaseTime(values)

                variableDelay = MixVariableDelay()
                variableDelay?.nativeCreate()
                variableDelay?.setTime(0.12f)
                val delay = effectPreset.parameters?.get("DELAY")?.toInt() ?: 0
                // Delay 50 gives wet gain 0.5 and feedback 0.5 * 0.3 + 0.4 = 0.55.
                volumeDelay = delay / 100f
                variableDelay?.setFeedback(volumeDelay * 0.3f + 0.4f)

                dynamicRangeCompressor = MixDynamicRangeCompressor()
                dynamicRangeCompressor?.nativeCreate()
                dynamicRangeCompressor?.setThreshold(-9f)
                dynamicRangeCompressor?.setRatio(4f)
                dynamicRangeCompressor?.setAttackDuration(0.02f)
                dynamicRangeCompressor?.setReleaseDuration(0.2f)

                highShelfParametricEqualizerFilter = MixHighShelfParametricEqualizerFilter()
                highShelfParametricEqualizerFilter?.nativeCreate()
                highShelfParametricEqualizerFilter?.setCenterFrequency(6000f)
                highShelfParametricEqualizerFilter?.setQ(1f)
                val treble = effectPreset.parameters?.get("TREBLE")?.toInt() ?: 0
                // Two linear segments: 0 to 50 maps to gain 0.1 to 1.0, and 51 to 100 maps to
                // about 1.06 to 4.0. For example, 25 gives 0.55 and 75 gives 2.5; values outside 0
                // to 100 leave the gain unset.
                if (treble in 0..50) {
                    val value = treble / 50.0f * 0.9f + 0.1f
                    highShelfParametricEqualizerFilter?.setGain(value)
                } else if (51 <= treble && treble < 101) {
                    val value = (treble - 50.0f) / 50.0f * 3.0f + 1.0f
                    highShelfParametricEqualizerFilter?.setGain(value)
                }

                lowShelfParametricEqualizerFilter = MixLowShelfParametricEqualizerFilter()
                lowShelfParametricEqualizerFilter?.nativeCreate()
                lowShelfParametricEqualizerFilter?.setCornerFrequency(120f)
                lowShelfParametricEqualizerFilter?.setQ(1f)
                val bass = effectPreset.parameters?.get("BASS")?.toInt() ?: 0
                // Same two-segment mapping as treble, applied to the low shelf at 120 Hz.
                if (bass in 0..50) {
                    val value = bass / 50.0f * 0.9f + 0.1f
                    lowShelfParametricEqualizerFilter?.setGain(value)
                } else if (51 <= bass && bass < 101) {
                    val value = (bass - 50.0f) / 50.0f * 3.0f + 1.0f
                    lowShelfParametricEqualizerFilter?.setGain(value)
                }
            }
        }
    }

    private fun mixAudioWithVideo() {
        val encoder = AACEncoder()
        encoder.init(8000, 44100, 2)

        // Opens the vocal only to read its length, then closes it; the decoder used for mixing is
        // the one opened in prepareMix.
        val musicBeatDecoder = AACDecoder2()
        musicBeatDecoder.open(
            File(vocalFile.toString()),
            1024
        )

        numberOfFrame = musicBeatDecoder.length()
        musicBeatDecoder.close()

        // round down to a whole number of 1024-sample blocks
        val endIndex = (numberOfFrame / 1024 * 1024)

        // The temporary PCM file is named by the current time in milliseconds and placed in the
        // vocal folder.
        val pcmFile = "${Date().time}.wav"

        // The file is created up front so both RandomAccessFile handles in startMix open an
        // existing file.
        File(FileUtils.vocalFolder, pcmFile).createNewFile()

        pcmPath = FileUtils.vocalFolder + pcmFile

        startMix(endIndex - 1)
    }

    /**
     * Must run before mixAudioWithVideo, since mixEffect reads decodeMusicBeat and vocalDecoder;
     * the beat decoder gets this service as its callback.
     */
    private fun prepareMix() {
        decodeMusicBeat = MusicBeatDecoder(beatFile.toString(), this)
        decodeMusicBeat!!.prepareMix(MixType.VIDEO)

        vocalDecoder = AACDecoder2()
        vocalDecoder!!.open(
            File(vocalFile.toString()),
            1024
        )
    }

    /**
     * Called by the beat decoder after it has consumed the PCM file, so the temporary file can be
     * removed.
     */
    override fun convertSuccess() {
        FileUtils.removeFileFromSdcard(pcmPath)
    }


    override fun onCreate() {
        super.onCreate()
        // Injection fills repository before any start command is handled.
        AppComponentHolder.appComponent.inject(this)
    }

    /**
     * Reports the failure with the local id, releases the beat decoder and stops the service.
     */
    override fun onError(message: String) {
        IkaraSdk.findKaraokeSDKMixingListener()?.recordFailWithError("$idLocal: $message")
        decodeMusicBeat?.release()
        stopSelf()
    }

    /**
     * Stores both output paths in the session, then sends the serialized session to the listener
     * before releasing the decoder and stopping.
     */
    override fun onRecordReadyToPublic() {
        nativeEditRecordModel?.localPathInfo?.localVideoMixPath = mixVideoFile
        nativeEditRecordModel?.localPathInfo?.localAudioMixPath = mixAudioWithVideoFile
        IkaraSdk.findKaraokeSDKMixingListener()?.recordReadyToPublic(
            GsonUtils.serialize(
                nativeEditRecordModel
            )
        )
        decodeMusicBeat?.release()
        stopSelf()
    }
}
