/*
 * Mixes a recorded vocal track with its beat track into a new audio file inside an Android
 * LifecycleService that reads a JSON RecordSetupRequest from the start intent. The call order is
 * onStartCommand, getBeatAndVocalFile, getEffect, prepareMix, mixAudioWithAudio and startMix.
 * Then, on an IO coroutine, mixEffect writes processed vocal plus beat into a temporary PCM file,
 * and MusicBeatDecoder converts that file into the output stream. The effect objects, volumes and
 * frame count are fields set during setup and read by mixEffect. Progress, success and failure all
 * go to IkaraSdk.findKaraokeSDKMixingListener(), and the finish and error paths end with
 * stopSelf().
 */
package zalroria.ikara.ikarasdk.ui.service

import android.content.Intent
import androidx.lifecycle.LifecycleService
import di.AppComponentHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.io.RandomAccessFile
import java.util.Date
import java.util.UUID
import kotlin.math.pow
import model.Recording
import model.RecordingSession
import model.RecordSetupRequest
import model.User
import zalroria.ikara.ikarasdk.IkaraSdk
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.constant.RecordingType
import zalroria.ikara.ikarasdk.core.repository.Repository
import zalroria.ikara.ikarasdk.utils.FileUtils
import zalroria.ikara.ikarasdk.utils.MessageUtils
import zalroria.ikara.ikarasdk.utils.SpUtils
import zalroria.ikara.ikarasdk.utils.UrlPinger
import zalroria.ikara.nativelib.aac.AACDecoder2
import zalroria.ikara.nativelib.edit.AudioBufferUtils
import zalroria.ikara.nativelib.livestream.utils.GsonUtils
import zalroria.ikara.nativelib.soundpipe.MixDynamicRangeCompressor
import zalroria.ikara.nativelib.soundpipe.MixHighShelfParametricEqualizerFilter
import zalroria.ikara.nativelib.soundpipe.MixLowShelfParametricEqualizerFilter
import zalroria.ikara.nativelib.soundpipe.MixVariableDelay
import zalroria.ikara.nativelib.soundpipe.MixZitaReverb
import zalroria.ikara.nativelib.soundtouch.SoundTouch

/**
 * Service trộn 2 file nhạc lại với nhau
 */
class MixBeatAudioWithVocalAudioService : LifecycleService(), MusicBeatDecoder.Listener {

    private var spUtils: SpUtils = AppComponentHolder.appComponent.getSpUtils()
    /**
     * Opened on the output mix file before setup and handed to convertPcmToFile; it is closed here
     * only when setup throws.
     */
    private var osAudio: OutputStream? = null
    var idLocal: Long? = null
    private var lowShelfParametricEqualizerFilter: MixLowShelfParametricEqualizerFilter? = null
    private var highShelfParametricEqualizerFilter: MixHighShelfParametricEqualizerFilter? = null
    private var dynamicRangeCompressor: MixDynamicRangeCompressor? = null
    private var variableDelay: MixVariableDelay? = null
    private var zitaReverb: MixZitaReverb? = null
    private var soundTouch: SoundTouch? = null
    private var vocalDecoder: AACDecoder2? = null
    /**
     * Percent values used to send a progress message only when the whole-number percentage
     * changes.
     */
    private var currentProgress: Long = 0
    var lastProgress: Long = 0
    /**
     * Vocal length in frames, computed in mixAudioWithAudio; mixEffect divides by it to get
     * progress.
     */
    private var numberOfFrame: Long = 0
    /**
     * Weights for the reverb and delay branches when they are added back to the dry vocal; both
     * are set only by a KARAOKE preset.
     */
    private var volumeReverb = 0f
    private var volumeDelay = 0f
    var tag = "javaClass"
    var mixAudioFile: String? = null
    var recording: Recording? = null
    var user: User? = null
    private var beatFile: String? = null
    private var vocalFile: String? = null
    lateinit var repository: Repository
    var nativeEditRecordModel: RecordingSession? = null
    /**
     * Gains applied while converting bytes to floats; they stay at 1.0 unless getEffect finds a
     * KARAOKE preset.
     */
    private var vocalVolume = 1.0f
    private var beatVolume = 1.0f
    /**
     * Path of the temporary PCM file; it is empty until mixAudioWithAudio sets it, and
     * convertSuccess deletes it.
     */
    private var pcmPath = ""
    private var decodeMusicBeat:MusicBeatDecoder? = null

    override fun onCreate() {
        super.onCreate()
        AppComponentHolder.appComponent.inject(this)
    }

    /**
     * Hàm lấy link file trộn lúc record
     */
    private fun getBeatAndVocalFile(recordSetupRequest: RecordSetupRequest) {
        user = recordSetupRequest.user
        recording = recordSetupRequest.nativeEditRecordModel.newRecording
        idLocal = recordSetupRequest.recordingIDLocal
        // Older recording types are rewritten to their current values, so the model serialized in
        // onRecordReadyToPublic carries the new type.
        if (recording?.recordingType == RecordingType.AUDIO_RECORDING_OLD
        ) {
            recording?.recordingType = RecordingType.AUDIO_RECORDING
        } else if (recording?.recordingType == RecordingType.VIDEO_RECORDING_OLD
        ) {
            recording?.recordingType = RecordingType.VIDEO_RECORDING
        }
        val localPathInfo = recordSetupRequest.nativeEditRecordModel.localPathInfo
        beatFile = localPathInfo.localBeatPath
        vocalFile = localPathInfo.localVocalPath
        nativeEditRecordModel = recordSetupRequest.nativeEditRecordModel
        // A null beat path becomes the text "null" through toString and is checked as that path.
        // Each failure reports to the listener with idLocal as a prefix and stops the service.
        if (!File(beatFile.toString()).exists()) {
            val listener = IkaraSdk.findKaraokeSDKMixingListener()
            listener?.recordFailWithError("$idLocal:Không có file beat")
            stopSelf()
            return
        } else if (vocalFile != null && !File(vocalFile.toString()).exists()) {
            val listener = IkaraSdk.findKaraokeSDKMixingListener()
            listener?.recordFailWithError("$idLocal:Không có file vocal")
            stopSelf()
            return
        }
        try {
            // The output extension follows the beat file, for example "song.mp3" gives ".mp3" and
            // anything else gives ".m4a".
            val extension =
                if (beatFile != null && beatFile!!.endsWith("mp3")) ".mp3" else ".m4a"
            val fileName = UUID.randomUUID().toString() + extension
            mixAudioFile = FileUtils.vocalFolder + fileName
            //Tạo file ghi mix nhạc nếu cần.
            File(mixAudioFile.toString()).createNewFile()
            // Effects must be configured before prepareMix, and prepareMix must run before
            // mixAudioWithAudio because that method reads the vocal decoder's duration. Errors
            // raised later inside the coroutine are not caught here; they go to onError.
            osAudio = FileOutputStream(mixAudioFile.toString())
            getEffect()
            prepareMix()
            mixAudioWithAudio()
        } catch (e: Exception) {
            runCatching { osAudio?.close() }
            val listener = IkaraSdk.findKaraokeSDKMixingListener()
            // With no listener registered, the failure is not reported and the service just stops.
            if (listener == null) {
                stopSelf()
                return
            }
            listener.recordFailWithError("$idLocal: Error creating mix audio file")
            stopSelf()
        }
    }

    /**
     * Hàm trộn 2 file nhạc beat và vocal
     */
    @Override
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A missing extra stops the service at once without any report.
        val value = intent?.getStringExtra(VALUE_JSON)
        if (value != null) {
            val recordSetupRequest =
                getValue(value)
            //Nếu đang xử lí record thì báo lỗi
            if (!spUtils.isProcessRecording()) {
                IkaraSdk.setIsProcessing(true)
                //Ping url
                CoroutineScope(Dispatchers.IO).launch {
                    UrlPinger.pingURL(this@MixBeatAudioWithVocalAudioService)
                    cancel()
                }.start()
                // Setup runs on the calling thread; only the ping and the mixing loop run on IO
                // coroutines.
                getBeatAndVocalFile(recordSetupRequest)
            } else {
                MessageUtils.displayMessage(
                    this,
                    getString(StringRes.msg_info_wait_minute_for_process_recording)
                )
                val listener = IkaraSdk.findKaraokeSDKMixingListener()
                listener?.recordFailWithError(
                    recordSetupRequest.recordingIDLocal
                        .toString() + ":" + getString(
                        StringRes.msg_info_wait_minute_for_process_recording
                    )
                )
                stopSelf()
            }
        } else {
            stopSelf()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Called by MusicBeatDecoder after conversion and removes the temporary PCM file.
     */
    override fun convertSuccess() {
        FileUtils.removeFileFromSdcard(pcmPath)
    }

    /**
     * Hàm lấy data Record request cần thiết
     */

    companion object {
        const val VALUE_JSON = "value_json"

        /**
         * Turns the intent's JSON extra back into a RecordSetupRequest with GsonUtils.
         */
        private fun getValue(value: String): RecordSetupRequest {
            return GsonUtils.deserialize(
                value,
                RecordSetupRequest::class.java
            )
        }
    }

    /**
     * Hàm trộn audio và beat
     */
    private fun startMix(audioLength: Long) {

        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Two handles are opened on the same file. The first is filled and closed by use,
                // and the second is passed still open to the converter, which reads the finished
                // PCM data.
                val pcm = RandomAccessFile(File(pcmPath), "rw")       //  Save MIX PCM file
                val pcmTmp = RandomAccessFile(File(pcmPath), "rw")    //  Use for converting to the mix audio file
                pcm.use { mixEffect(it, audioLength) }
                // Conversion starts only after mixEffect returns, and onRecordReadyToPublic
                // follows only if no exception occurred.
                decodeMusicBeat?.convertPcmToFile(pcmTmp, mixAudioFile.toString(), osAudio)
                onRecordReadyToPublic()
            } catch (e: Exception) {
                onError(e.message ?: e.toString())
            }
        }.start()
    }

    /**
     * Hàm set data và hiệu ứng của file vocal
     */
    private fun getEffect() {
       // Only presets named "KARAOKE" change anything, and each such preset overwrites the fields,
       // so the last one in key order wins.
       recording?.newEffects?.effects?.keys?.forEach {
           val preset = recording?.newEffects?.effects?.get(it)
           if (preset?.name == "KARAOKE") {
               var newBeatVolume = 0.0f
               // Slider values from 0 to 100 are raised to the power 1.666, so 50 gives about
               // 0.315 and 100 gives 1.0. A missing value gives 0, which silences that track.
               val beatV = recording?.newEffects?.beatVolume ?: 0
               newBeatVolume =
                   (beatV / 100.0).pow(1.666).toFloat()
               val vocalV = recording?.newEffects?.vocalVolume ?: 0
               vocalVolume =
                   (vocalV / 100.0).pow(1.666).toFloat()
               beatVolume = newBeatVolume
               // The pitch shifter is created only for a non-zero tone shift; in mixEffect it is
               // applied to the beat bytes only.
               if (recording?.newEffects?.toneShift != 0) {
                   val tone = recording?.newEffects?.toneShift!!
                   soundTouch = SoundTouch(0, 2, 44100, 2, 1.0f, tone)
               }
               //  Init zita reverb
               zitaReverb = MixZitaReverb()
               zitaReverb!!.nativeCreate(44100, 2)
               zitaReverb?.setDryWetMix(1.0f)
               zitaReverb?.setPreDelay(60f)
               val echoLevel: Int = preset.parameters?.get("ECHO")?.toInt() ?: 0
               // Echo 40 gives a reverb weight of 0.5 + 0.4 × 0.5 = 0.7 and release times of 2 +
               // 0.4 × 2 = 2.8. Echo 0 still leaves a reverb weight of 0.5.
               volumeReverb = (0.5f + echoLevel / 100.0 * 0.5f).toFloat()
               val relaxTime = 2f + echoLevel / 100f * 2f
               zitaReverb?.setLowReleaseTime(relaxTime)
               zitaReverb?.setMidReleaseTime(relaxTime)

               //  Init variable delay
               variableDelay = MixVariableDelay()
               variableDelay!!.nativeCreate()
               variableDelay?.setTime(0.12f)
               val delayLevel: Int = preset.parameters?.get("DELAY")?.toInt() ?: 0
               // Delay 50 gives a branch weight of 0.5 and a feedback of 0.4 + 0.5 × 0.3 = 0.55.
               volumeDelay = delayLevel.toFloat() / 100f
               val feedback =
                   (0.4f + delayLevel / 100f * 0.3f)
               variableDelay?.setFeedback(feedback)

               //  Init dynamic range compressor
               dynamicRangeCompressor = MixDynamicRangeCompressor()
               dynamicRangeCompressor!!.nativeCreate()
               dynamicRangeCompressor?.setThreshold(-9f)
               dynamicRangeCompressor?.setRatio(4f)
               dynamicRangeCompressor?.setAttackDuration(0.02f)
               dynamicRangeCompressor?.setReleaseDuration(0.2f)

               //  Init high shelf Q parametric equalizer filter
               highShelfParametricEqualizerFilter =
                   MixHighShelfParametricEqualizerFilter()
               highShelfParametricEqualizerFilter!!.nativeCreate()
               highShelfParametricEqualizerFilter?.setCenterFrequency(6000f)
               highShelfParametricEqualizerFilter?.setQ(1f)
               val trebleLevel: Int = preset.parameters?.get("TREBLE")?.toInt() ?: 0
               // Treble 0 to 50 maps linearly to a gain of 0.1 to 1.0 (25 gives 0.55), and 51 to
               // 100 maps to 1.06 to 4.0 (75 gives 2.5). Values outside 0 to 100 never call
               // setGain.
               if (trebleLevel in 0..50) {
                   val gain = (0.1f + trebleLevel.toFloat() / 50f * (1f - 0.1f))
                   highShelfParametricEqualizerFilter?.setGain(gain)
               } else if (trebleLevel in 51..100) {
                   val gain: Float = 1f + (trebleLevel - 50).toFloat() / 50f * (4f - 1f)
                   highShelfParametricEqualizerFilter?.setGain(gain)
               }

               //  Init low shelf Q parametric equalizer filter
               lowShelfParametricEqualizerFilter = MixLowShelfParametricEqualizerFilter()
               lowShelfParametricEqualizerFilter!!.nativeCreate()
               lowShelfParametricEqualizerFilter?.setCornerFrequency(120f)
               lowShelfParametricEqualizerFilter?.setQ(1f)
               val bassLevel: Int = preset.parameters?.get("BASS")?.toInt() ?: 0
               // Bass uses the same two-range gain mapping as treble, written in a different
               // order.
               if (bassLevel in 0..50) {
                   val gain: Float = bassLevel.toFloat() / 50f * (1f - 0.1f) + 0.1f
               lowShelfParametricEqualizerFilter?.setGain(gain)
               } else if (bassLevel in 51..100) {
                   val gain: Float = 1f + (bassLevel - 50).toFloat() / 50f * (4f - 1f)
               lowShelfParametricEqualizerFilter?.setGain(gain)
               }
           }
       }
    }

    /**
     * Treating the vocal duration as milliseconds, 10000 gives 441000 frames. That is rounded down
     * to 440320, a multiple of 1024, and then reduced by one to 440319 for the end limit.
     */
    private fun mixAudioWithAudio() {
        //Lấy độ dài thời gian record
        numberOfFrame = vocalDecoder?.duration?.times(44100.toLong())
            ?.div(1000.toLong()) ?: 0
        var audioLength = numberOfFrame / 1024 * 1024
        // The temporary file name is the current time in milliseconds plus ".wav", created in the
        // vocal folder.
        val fileName = Date().time.toString() + ".wav"
        File(FileUtils.vocalFolder, fileName).createNewFile()
        pcmPath = FileUtils.vocalFolder + fileName
        //duration: thời lượng mix nhạc của record
        audioLength -= 1
        startMix(audioLength)
    }

    /**
     * Chuẩn bị khởi tạo các thành phần để trộn 2 file beat và vocal
     */
    private fun prepareMix() {
        // The beat decoder gets this service as its listener, so its progress, conversion and
        // finish callbacks come back here.
        decodeMusicBeat =
            MusicBeatDecoder(
                beatFile.toString(),
                this
            )
        decodeMusicBeat?.prepareMix(MixType.AUDIO)
        //  Decode vocal
        vocalDecoder = AACDecoder2()
        vocalDecoder?.open(
            File(
                vocalFile.toString()
            ), 1024
        )
    }

    /**
     * Hàm đọc từng phần pcm của file nhạc và vocal
     * @param pcm - file lưu dữ liệu PCM đã mix
     * @param endIndex - vị trí sample kết thúc
     */
    private fun mixEffect(
        pcm: RandomAccessFile,
        endIndex: Long
    ) {
        // Each 4096-byte buffer becomes 2048 floats, so every sample takes two bytes.
        val bufferCapacity4096 = 4096
        val bufferCapacity2048 = bufferCapacity4096 / 2
        val beatByteArray = ByteArray(bufferCapacity4096)
        val vocalByteArray = ByteArray(bufferCapacity4096)
        var beatFloatArray = FloatArray(bufferCapacity2048)
        var vocalFloatArray = FloatArray(bufferCapacity2048)
        val vocalFloatArrayEffect1 = FloatArray(bufferCapacity2048)
        val vocalFloatArrayEffect2 = FloatArray(bufferCapacity2048)
        var seekZoom = true
        // Rewinds the beat decoder and the PCM file so the mixed output is written from the start.
        decodeMusicBeat?.seekToSample(0)   // set position to beginning to read data for each effect
        pcm.seek(0L)
        var positionBeat = decodeMusicBeat?.positionSample ?: 0
        IkaraSdk.findKaraokeSDKMixingListener()
            ?.getMixingProgress(
                idLocal.toString(),
                getString(
                    StringRes.msg_info_mixfile_effect
                ).toString() + " " + currentProgress + '%'
            )
        var index = 0L
        while (true) {
            // The test adds one chunk ahead of the decoder position, so the loop stops before the
            // chunk that would reach endIndex.
            positionBeat += bufferCapacity2048
            if (positionBeat >= endIndex) {
                break
            }
            //  Get position for zooming vocal wav data
            positionBeat = decodeMusicBeat?.positionSample ?: 0
            val readBeatLength = decodeMusicBeat?.decode(beatByteArray) ?: 0
            // The pitch shift is applied in place to the beat bytes before they are converted to
            // floats.
            soundTouch?.process(beatByteArray, beatByteArray)
            if (readBeatLength > 0) {
                //  Check for vocal zoom
                val newVocalPosition =
                    positionBeat + (recording?.newEffects?.delay ?: 0) * 44100 / 1000
                if (newVocalPosition > 0) {
                    if (seekZoom) {
                        vocalDecoder?.seekSample(newVocalPosition)
                        //  Not need to read data from old buffer
                        seekZoom = false
                    }
                }
                vocalDecoder?.decode(vocalByteArray)
                // Track volumes are applied during the byte-to-float conversion.
                AudioBufferUtils.convertBytesToFloats(vocalByteArray, vocalFloatArray, vocalVolume )

                AudioBufferUtils.convertBytesToFloats(beatByteArray, beatFloatArray, beatVolume)
                // Equalization is applied to the vocal only, high shelf first and then low shelf.
                highShelfParametricEqualizerFilter?.process(
                    vocalFloatArray,
                    vocalFloatArray,
                    bufferCapacity2048
                )
                lowShelfParametricEqualizerFilter?.process(
                    vocalFloatArray,
                    vocalFloatArray,
                    bufferCapacity2048
                )

                //  Split into 2 buffer to apply new effect
                for (i in 0 until bufferCapacity2048) {
                    // The vocal is copied into two buffers: the first feeds the reverb and the
                    // second feeds the delay.
                    vocalFloatArrayEffect1[i] = vocalFloatArray[i]
                    vocalFloatArrayEffect2[i] = vocalFloatArray[i]
                }

                //  Step 2: echo, delay
                variableDelay?.process(
                    vocalFloatArrayEffect2,
                    vocalFloatArrayEffect2,
                    bufferCapacity2048
                )
                zitaReverb?.process(vocalFloatArrayEffect1, vocalFloatArrayEffect1, bufferCapacity2048)
                for (i in 0 until bufferCapacity2048) {
                    val newVocalValue =
                        vocalFloatArrayEffect1[i] * volumeReverb + vocalFloatArrayEffect2[i] * volumeDelay
                    // Each branch's output is scaled by its weight, added to the equalized vocal,
                    // and the sum is doubled. For example, dry 0.1, reverb 0.05 × 0.7 and delay
                    // 0.04 × 0.5 give (0.1 + 0.055) × 2 = 0.31.
                    vocalFloatArray[i] = (vocalFloatArray[i] + newVocalValue) * 2
                }
                //  Step 3: magic, mix
                dynamicRangeCompressor?.process(vocalFloatArray, vocalFloatArray, bufferCapacity2048)
                // The compressed vocal is mixed into the beat buffer, which is converted back into
                // bytes and written as a full 4096-byte chunk.
                beatFloatArray = AudioBufferUtils.mixFloatBuffers(beatFloatArray, vocalFloatArray)
                AudioBufferUtils.convertFloatsToBytes(beatFloatArray, beatByteArray)
                pcm.write(beatByteArray)
            } else if (readBeatLength < 0) {
                break
            }
            // Each chunk adds 1024 to index, so with 441000 frames the first 1% is reported after
            // 5 chunks (5120 × 100 / 441000).
            currentProgress = 100L * index / numberOfFrame
            if (currentProgress != lastProgress) {
                IkaraSdk.findKaraokeSDKMixingListener()
                    ?.getMixingProgress(
                        idLocal.toString(),
                        getString(
                            StringRes.msg_info_mixfile_effect
                        ).toString() + " " + currentProgress + '%'
                    )
                lastProgress = currentProgress
            }
            // Each chunk holds two interleaved channels, so it advances by half its sample count in frames.
            index += bufferCapacity2048 / 2
        }
        // The finishing and closing calls run only when the loop exits normally; an exception
        // skips them and goes to onError.
        soundTouch?.finish()
        decodeMusicBeat?.closeDataWhenMixSuccess()
        vocalDecoder?.close()
    }

    /**
     * Reports progress for the PCM-to-file conversion with a different message from the effect
     * pass.
     */
    override fun onUpdateProgress(progress: Long) {
        IkaraSdk.findKaraokeSDKMixingListener()
            ?.getMixingProgress(
                idLocal.toString(), getString(
                    StringRes.msg_info_mixfile_audio
                ).toString() + " " + progress + '%'
            )
    }

    /**
     * Left empty; this service mixes with MixType.AUDIO only.
     */
    override fun onUpdateProgressMixVideo(progress: Long) {

    }

    override fun onRecordReadyToPublic() {
        currentProgress = 0
        lastProgress = 0
        // Stores the output path in the model before the whole model is serialized and sent to the
        // listener.
        nativeEditRecordModel?.localPathInfo?.localAudioMixPath =(mixAudioFile)
        lastProgress = 100
        IkaraSdk.findKaraokeSDKMixingListener()
            ?.recordReadyToPublic(
                GsonUtils.serialize(nativeEditRecordModel)
            )
        decodeMusicBeat?.release()
        stopSelf()
    }

    /**
     * Reports the failure with idLocal as a prefix, then releases the beat decoder and stops the
     * service, the same way the success path does.
     */
    override fun onError(message: String) {
        IkaraSdk.findKaraokeSDKMixingListener()
            ?.recordFailWithError("$idLocal: $message")
        decodeMusicBeat?.release()
        stopSelf()
    }
}
