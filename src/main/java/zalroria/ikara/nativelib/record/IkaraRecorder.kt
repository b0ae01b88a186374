/*
 * Drives a native audio engine for live streaming, recording and MC sessions, all through shared
 * static state. A session start creates the engine, takes audio focus, reads device stream values
 * and opens a beat: MP3 goes through MP3Decoder, and m4a goes through MediaExtractor and
 * MediaCodec. IO coroutines then push decoded beat floats to native code on demand. Another drains
 * vocal bytes that native code delivers through onData and hands them to a listener, and a third
 * feeds an MC sound file. Seeks and restarts take seekLock, and stops set interrupt flags, wait
 * for the beat loop, then close decoders and release focus.
 */
package zalroria.ikara.nativelib.record

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.usb.UsbManager
import android.media.AudioAttributes
import android.media.AudioDeviceInfo
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.os.Build
import android.util.Log
import androidx.annotation.Keep
import effect.EffectSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import logging.LogHelper
import zalroria.ikara.nativelib.edit.AudioBufferUtils
import zalroria.ikara.nativelib.edit.AudioEditor
import zalroria.ikara.nativelib.livestream.utils.AudioRingBuffer
import zalroria.ikara.nativelib.livestream.utils.AudioRingBuffer as ByteRingBuffer
import zalroria.ikara.nativelib.mp3.MP3Decoder
import zalroria.ikara.nativelib.record.RecorderCallback as RecordListener
import zalroria.ikara.nativelib.soundtouch.SoundTouch
import java.io.File
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.util.concurrent.locks.ReentrantLock

/**
 * All state and entry points live in the companion object, so there is one engine per process and
 * every session start or stop acts on the same shared fields.
 */
@Keep
class IkaraRecorder {
    companion object {
        init {
            // A failure to load the library is caught and dropped here, so it shows up only as an
            // UnsatisfiedLinkError on the first external call.
            try {
                System.loadLibrary("liveEffect")
            } catch (e: UnsatisfiedLinkError) {
                e.message
            }
        }

        /**
         * Listeners are held weakly, so callbacks reach a listener only while something else keeps
         * it alive and are skipped once it is collected. The live-stream listener gets volume,
         * errors and live buffers; the record listener gets volume, errors and record buffers.
         */
        private var ikaraRecorderListener: WeakReference<LiveStreamListener>? = null
        private var ikaraRecorderForRecordListener: WeakReference<RecordListener>? = null
        private var myAudioMgr: AudioManager? = null
        /**
         * isMC makes stopReadDataAudio leave the beat decoders open. isRecord, set by
         * setDefaultStreamValues, sends vocal chunks to the record listener instead of the live
         * one and is passed to setFloatArray.
         */
        private var isMC = false
        private var isRecord = false
        private var isMCRoomLive = false

        /**
         * Replaced by the device output rate in setDefaultStreamValues. getPosition, seekTo and
         * the m4a durationFrame all scale by it, so it must be set before they are used.
         */
        var defaultSampleRate: Int = 48000

        //Ghi data vocal
        @Keep
        @JvmStatic
        fun onData(data: ByteArray, dataDuet: ByteArray, maxVolume: Int) {
            // Native code calls this with each vocal block. The bytes are queued in
            // tempVocalAudio, and the duet bytes in tempVocalAudioDuet only while isLiveDuet is
            // set, for the reader coroutine to drain. Any exception while writing clears both
            // rings, so the reader starts again from empty rings.
            try {
                tempVocalAudio.write(data, data.size)
                if (isLiveDuet) {
                    tempVocalAudioDuet.write(dataDuet, dataDuet.size)
                }
                // The same peak value goes to both listeners, and either may be absent.
                ikaraRecorderListener?.get()?.showVolume(maxVolume)
                ikaraRecorderForRecordListener?.get()?.showVolume(maxVolume)
            } catch (e: java.lang.Exception) {
                resetRing()
            }
        }


        @Keep
        @JvmStatic
        fun onErrorAudio(statusError: Int) {
            // Native error codes are forwarded unchanged to whichever listeners are still set.
            ikaraRecorderListener?.get()?.onErrorAudio(statusError)
            ikaraRecorderForRecordListener?.get()?.onErrorAudio(statusError)
        }

        @Keep
        @JvmStatic
        fun onPlaySoundForMcSuccess() {
            // Setting this flag makes the playAndSendAudio loop clean up, close its decoder and
            // end.
            if (!interruptedBeatSoundData) {
                interruptedBeatSoundData = true
            }
        }

        /**
         * Codes sent to listeners through onErrorAudio; the audio focus listener also raises
         * ERROR_AUDIO_CALL_INCOMING.
         */
        const val ERROR_AUDIO_OUT_OF_MEMORY = 0
        const val ERROR_AUDIO_LOSS_SOUND = 1
        const val ERROR_AUDIO_CALL_INCOMING = 2
        /**
         * Values that setDefaultStreamValues passes to setAPI when it picks the output path for a
         * device.
         */
        const val OBOE_API_AAUDIO = 0
        const val OBOE_API_OPENSL_ES = 1

        /**
         * Kept so that removeListener can abandon the same focus request (API 26 and up) or the
         * same listener (older releases) that setDefaultStreamValues registered.
         */
        private var afChangeListener: AudioManager.OnAudioFocusChangeListener? = null
        private var audioFocusRequest: AudioFocusRequest? = null
        private var playbackReadBeatDataJob: Job? = null
        private var playbackReadVocalDataJob: Job? = null
        /**
         * Beat length in output frames, set when a beat is opened; it is 0 until then.
         */
        private var durationFrame = 0L

        /**
         * Receives the device output rate, the frames per burst and the USB maxPower value
         * computed in setDefaultStreamValues.
         */
        private external fun nativeSetDefaultStreamValues(
            defaultSampleRate: Int, defaultFramesPerBurst: Int, maxPower: Int
        )

        external fun create(): Boolean
        external fun destroy()
        external fun stop()
        external fun setBeatVolume(beatVolume: Int)
        external fun setVocalVolume(vocalVolume: Int)
        external fun setDelay(delay: Int)
        external fun pause()
        external fun setAPI(apiType: Int): Boolean
        external fun isAAudioRecommended(): Boolean
        external fun isAAudioSupported(): Boolean
        external fun getSampleRate(): Int
        private external fun setIsPlaySoundMC(isPlaySound: Boolean)

        external fun isGenSoundTouch(): Boolean

        private external fun setIsMC(isOnMicMc: Boolean, isStartMic: Boolean)

        private external fun isGenSoundMC(): Boolean

        external fun nativeStart()
        external fun nativeSetCurrentFrame(frame: Long)

        external fun nativeGetCurrentFrame(): Long

        external fun nativeGetIsPlaying(): Boolean

        /**
         * Length counts float values, not bytes; the beat loop passes isRecord as isModeRecord.
         */
        external fun setFloatArray(floatArray: FloatArray, length: Int, isModeRecord: Boolean)

        private external fun setFloatArrayMC(floatArray: FloatArray, length: Int)

        external fun nativeSetEarBack(isEarBackOn: Boolean)

        external fun nativeSetReverb(reverb: Int)

        external fun nativeSetBass(bass: Int)

        external fun nativeSetTreble(treble: Int)

        external fun nativeSetVariableDelay(value: Int)

        /**
         * Vocal chunk size in bytes for the reader coroutine; a chunk is passed on only once this
         * many bytes are queued.
         */
        private const val lengthInBuffer = 4096
        private const val lengthInBufferDuet = 4096

        /**
         * Each ring holds 4096 × 1000 = 4,096,000 bytes. onData writes from the native callback
         * thread and the vocal reader coroutine reads, so these rings are the hand-off between the
         * two threads.
         */
        private val tempVocalAudio = AudioRingBuffer(4096 * 1000)
        private val tempVocalAudioDuet = AudioRingBuffer(4096 * 1000)

        private var extractor: MediaExtractor? = null

        /**
         * Path of the open beat. Its extension decides which decoder the beat loop, seekTo,
         * resetDataWhenRestartRecording and stopReadDataAudio use.
         */
        private var beatPath: String = ""

        private var mp3Decoder: MP3Decoder? = null

        /**
         * Created for each beat with the session's tone shift. A tone of 0 makes the beat loop
         * skip SoundTouch processing entirely.
         */
        private var soundTouch: SoundTouch? = null

        private var playbackReadMCSoundJob: Job? = null

        /**
         * Beat length in milliseconds, taken from the MP3 decoder or from the m4a track's
         * KEY_DURATION.
         */
        private var duration: Int = 0
        fun getDuration(): Int = duration

        fun getFrames(): Long =
            durationFrame

        fun isPlaying(): Boolean =
            nativeGetIsPlaying()

        val soundRatio: Float
            get() = 0f

        /**
         * Converts the native frame counter to milliseconds. For example, frame 96,000 at 48,000
         * Hz gives 96000 / 48000 × 1000 = 2000 ms.
         */
        fun getPosition(): Int =
            (1.0 * nativeGetCurrentFrame() / defaultSampleRate * 1000).toInt()

        fun getCurrentFrame(): Long =
            nativeGetCurrentFrame()


        fun startMC(
            context: Context, isEarBackOn: Boolean,
            ikaraRecorderListener: LiveStreamListener
        ) {
            // MC mode without a beat. The engine is switched to MC with the mic started before
            // stream values are read, and no beat coroutine is launched, so only the vocal reader
            // feeds the live listener.
            IkaraRecorder.ikaraRecorderListener = WeakReference(ikaraRecorderListener)
            isMC = true
            create()
            setIsMC(isMC, true)
            setDefaultStreamValues(context, false)
            startReadVocalAudio()
            nativeSetEarBack(isEarBackOn)
            setVocalVolume(100)
            start()
        }

        fun startMCPlaySound(
            context: Context, isEarBackOn: Boolean, path: String, newEffects: EffectSettings?,
            ikaraRecorderListener: LiveStreamListener
        ) {
            // MC mode with a sound file. The file plays through the MC sound path (startPlayback),
            // beat and vocal volumes are set to 100, and only the delay is taken from newEffects.
            // setIsMC is told the mic is not started.
            isMC = true
            IkaraRecorder.ikaraRecorderListener = WeakReference(ikaraRecorderListener)
            create()
            setDefaultStreamValues(context, false)
            startPlayback(path)
            startReadVocalAudio()
            nativeSetEarBack(isEarBackOn)
            setVocalVolume(100)
            setBeatVolume(100)
            newEffects?.let {
                setDelay(newEffects.delay)
            }
            setIsMC(isOnMicMc = true, isStartMic = false)
            start()
        }

        fun stopMC() {
            // The flag is set first so any MC sound loop cleans up and closes its decoder. isMC
            // stays true until after stopReadDataAudio, so this stop leaves the beat decoders
            // open.
            interruptedBeatSoundData = true
            removeListener()
            stopReadDataAudio()
            setIsMC(isOnMicMc = false, isStartMic = false)
            stop()
            isMC = false
        }

        /**
         * Becomes true after the first chunk of the current MC sound is sent, so
         * setIsPlaySoundMC(true) is called once per sound; onCleanDataSoundMc resets it.
         */
        private var isFirstData = false

        private fun playAndSendAudio(mp3DecoderSoundForMc: MP3Decoder) {
            // Only one MC sound reader runs at a time, and a second call while it is active
            // closes the given decoder and returns without reading.
            if (playbackReadMCSoundJob?.isActive == true) {
                mp3DecoderSoundForMc.close()
                return
            }
            val buffer = FloatArray(lengthInBuffer)
            // The reader runs on an IO coroutine and reuses the same 4096-float buffer for every
            // read.
            playbackReadMCSoundJob = CoroutineScope(Dispatchers.IO).launch {
                try {
                    // Comparing positions before and after each read detects the end of the file.
                    // When positionSample stops moving, before equals after on the next pass, so
                    // readSize is forced to 0 and setFloatArrayMC receives an empty chunk.
                    var afterPosition = mp3DecoderSoundForMc.positionSample()
                    var beforePosition = -1
                    // The loop ends only through the cleanup below, so a stop that lands between
                    // two checks still closes the decoder and tells the listener.
                    while (true) {

                        // Data is read only when native code reports that it wants MC sound;
                        // otherwise the loop only polls the stop flag.
                        if (isGenSoundMC()) {
                            var readSize = mp3DecoderSoundForMc.readFloat(buffer)

                            if (beforePosition == afterPosition) readSize = 0

                            setFloatArrayMC(
                                buffer,
                                readSize
                            )
                            if (!isFirstData) {
                                isFirstData = true
                                setIsPlaySoundMC(true)
                            }
                            beforePosition = afterPosition
                            afterPosition = mp3DecoderSoundForMc.positionSample()
                        }
                        if (interruptedBeatSoundData) {
                            onCleanDataSoundMc()
                            mp3DecoderSoundForMc.close()
                            cancel()
                            break
                        }
                    }
                } catch (e: Exception) {
                    // A read failure runs the same cleanup as a normal stop, so the listener still
                    // gets onPlaySuccess and the MC float ring is cleared.
                    e.message?.let { LogHelper.onLogged(Log.e("sssss", it)) }
                    onCleanDataSoundMc()
                    mp3DecoderSoundForMc.close()
                }
            }
            playbackReadMCSoundJob?.start()
        }

        /**
         * End-of-sound cleanup tells native code the MC sound stopped and sends onPlaySuccess to
         * the live listener. It clears the job reference so the next playAndSendAudio call can
         * start a new reader.
         */
        private fun onCleanDataSoundMc() {
            isFirstData = false
            setIsPlaySoundMC(false)
            ikaraRecorderListener?.get()?.onPlaySuccess()
            playbackReadMCSoundJob = null
            resetRingMCFloat()
        }

        fun startPlayback(filePath: String) {
            try {
                // The flag is cleared before the decoder opens, so a flag left over from the
                // previous sound does not stop the new one at once. The file is decoded at
                // defaultSampleRate. If opening fails, the stack trace is printed and no reader
                // starts.
                interruptedBeatSoundData = false
                val mp3Decoder = MP3Decoder()
                mp3Decoder.openFloat(File(filePath), defaultSampleRate, 2)
                playAndSendAudio(mp3Decoder)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        fun setIsMCRoomLive(isMC: Boolean) {
            isMCRoomLive = isMC
        }

        /**
         * Stop flag for the vocal reader coroutine. stopReadDataAudio and
         * resetDataWhenRestartRecording set it, and startReadVocalAudio clears it.
         */
        private var interrupted = false


        private fun startReadVocalAudio() {
            // interrupted is cleared and the rings are emptied before the active check. So if the
            // previous reader has not exited yet, it keeps running and no second reader is
            // launched.
            interrupted = false
            resetRing()
            if (playbackReadVocalDataJob?.isActive == true) return
            // The chunk arrays are allocated once per reader. Each listener call gets the same
            // array instance, and the next chunk overwrites its contents.
            val byteArray = ByteArray(lengthInBuffer)
            val byteArrayDuet = ByteArray(lengthInBuffer)
            val byteArrayRecord = ByteArray(lengthInBuffer)
            // Holds resampled record bytes, with room for 40,960 bytes, until a full 4096-byte
            // chunk is ready.
            val tempVocalResampleRing = ByteRingBuffer(lengthInBuffer * 10)
            playbackReadVocalDataJob = CoroutineScope(Dispatchers.IO).launch {
                while (!interrupted) {
                    try {
                        //Vocal
                        val vocalReady = tempVocalAudio.checkSpace(false)
                        if (vocalReady > 0) {
                            // Only whole 4096-byte chunks are read; a smaller remainder waits in
                            // the ring for the next pass.
                            if (vocalReady >= lengthInBuffer) {
                                tempVocalAudio.read(byteArray, lengthInBuffer)
                                if (isRecord) {
                                    // Record mode sends 44,100 Hz data to the record listener. At
                                    // 48,000 Hz a 4096-byte chunk shrinks to about 3763 bytes, so
                                    // the first pass sends nothing. After the second write about
                                    // 7526 bytes are queued, 4096 are sent and about 3430 wait.
                                    // Rates of 44,100 Hz or less go straight through.
                                    if (defaultSampleRate > 44100) {
                                        val data = AudioEditor.reSampleNew(
                                            byteArray,
                                            defaultSampleRate,
                                            44100
                                        )
                                        tempVocalResampleRing.write(data!!, data.size)
                                        if (tempVocalResampleRing.checkSpace(false) >= lengthInBuffer) {
                                            tempVocalResampleRing.read(
                                                byteArrayRecord,
                                                lengthInBuffer
                                            )
                                            ikaraRecorderForRecordListener?.get()?.bufferForRecord(
                                                byteArrayRecord
                                            )
                                        }
                                    } else
                                        ikaraRecorderForRecordListener?.get()?.bufferForRecord(
                                            byteArray
                                        )
                                } else
                                    ikaraRecorderListener?.get()
                                        ?.bufferForLiveStream(byteArray, byteArray.size)
                            }
                        }

                        // Duet bytes are drained the same way, in whole 4096-byte chunks. They go
                        // only to the live listener's duet callback, and only while isLiveDuet is
                        // set.
                        if (isLiveDuet) {
                            //Duet
                            val vocalReady1 = tempVocalAudioDuet.checkSpace(false)
                            if (vocalReady1 > 0) {
                                if (vocalReady1 >= lengthInBufferDuet) {
                                    tempVocalAudioDuet.read(byteArrayDuet, lengthInBufferDuet)

                                    ikaraRecorderListener?.get()?.bufferForDuetLiveStream(
                                        byteArrayDuet,
                                        lengthInBufferDuet
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // A failure clears both vocal rings, and the loop carries on with the next
                        // pass.
                        resetRing()
                        e.printStackTrace()
                    }
                    // The flag is checked after each pass, so a stop takes effect only once the
                    // current chunk has been handed on.
                    if (interrupted) {
                        cancel()
                        playbackReadVocalDataJob = null
                        break
                    }
                }
            }
        }

        @Volatile
        private var interruptedBeatData = false
        @Volatile
        private var interruptedBeatSoundData = false // MC

        /**
         * Extension checks ignore case. A path that is neither mp3 nor m4a opens no decoder, so
         * the beat loop runs without producing data.
         */
        private fun isBeatM4a(beatPath: String): Boolean =
            beatPath.endsWith(".m4a", ignoreCase = true)

        private fun isBeatMp3(beatPath: String): Boolean =
            beatPath.endsWith(".mp3", ignoreCase = true)

        /**
         * handleBeatDataAudio for startLive and startRecord: a beat that is missing, unreadable or
         * has no audio track is logged and gives false, so the session does not start.
         */
        private fun openBeat(beatPath: String, tone: Int?): Boolean = try {
            handleBeatDataAudio(beatPath, tone)
            true
        } catch (e: Exception) {
            LogHelper.onLogged(Log.e("sssss", e.toString()))
            e.printStackTrace()
            false
        }

        private fun handleBeatDataAudio(beatPath: String, tone: Int?) {
            // If a beat loop is still active, the call returns at once and the earlier beat keeps
            // playing, with beatPath and soundTouch unchanged.
            if (playbackReadBeatDataJob?.isActive == true) return
            IkaraRecorder.beatPath = beatPath
            // The tone shift, or 0 when none is given, is the only session value passed to
            // SoundTouch; setTone can change it later.
            soundTouch = SoundTouch(
                0,
                2,
                IkaraRecorder.defaultSampleRate,
                4,
                1f,
                tone ?: 0
            )
            var dataReady = 0

            // MP3 beats are read in 16,384-byte chunks of 8192 float values. For m4a both sizes
            // are cut to a quarter, 4096 bytes and 2048 floats, until the codec's output size
            // replaces them.
            var lengthInBufferFloat = 4096 * 2
            var lengthInBufferByte = lengthInBufferFloat * 2
            var buffer = FloatArray(lengthInBufferFloat)
            var byteArray = ByteArray(lengthInBufferByte)
            var codec: MediaCodec? = null
            var beatSampleRate = 44100
            val bufferInfo = MediaCodec.BufferInfo()
            // The MP3 decoder is opened at the device rate, so MP3 beats are never resampled here.
            if (isBeatMp3(beatPath)) {
                mp3Decoder = MP3Decoder()
                mp3Decoder?.open(File(beatPath), defaultSampleRate, 2)

                duration = mp3Decoder?.length() ?: 0
                durationFrame = mp3Decoder?.lengthSample()?.toLong() ?: 0L
            }

            if (isBeatM4a(beatPath)) {
                lengthInBufferByte /= 4
                lengthInBufferFloat /= 4
                byteArray = ByteArray(lengthInBufferByte)
                buffer = FloatArray(lengthInBufferFloat)
                extractor = MediaExtractor()
                extractor?.setDataSource(beatPath)
                // The first track whose MIME type starts with audio/ is used. If there is none,
                // the exception reaches openBeat, which makes the session start fail.
                val numTracks = extractor?.trackCount ?: 0
                var audioTrackIndex = -1
                var format: MediaFormat? = null
                for (i in 0 until numTracks) {
                    format = extractor?.getTrackFormat(i)
                    val mime = format?.getString(MediaFormat.KEY_MIME)
                    if (mime?.startsWith("audio/") == true) {
                        audioTrackIndex = i
                        break
                    }
                }
                if (audioTrackIndex < 0 || format == null) {
                    throw IllegalArgumentException("No audio track found in file")
                }

                val mime = format.getString(MediaFormat.KEY_MIME)
                // The decoder is created for the track's MIME type and configured with no output
                // surface. Selecting the track makes readSampleData return only that track's
                // samples.
                codec = MediaCodec.createDecoderByType(mime!!)
                codec.configure(format, null, null, 0)

                codec.start()
                extractor?.selectTrack(audioTrackIndex)
                // The track rate is kept so the beat loop can resample decoded output to
                // defaultSampleRate.
                beatSampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                // KEY_DURATION is in microseconds, so dividing by 1000 gives milliseconds.
                duration = (format.getLong(MediaFormat.KEY_DURATION) / 1000).toInt()
                // KEY_DURATION is in microseconds and is multiplied before dividing by 1,000,000,
                // so partial seconds are kept. For example, 185,500,000 µs at 48000 Hz gives
                // 8,904,000 frames.
                durationFrame = (format.getLong(MediaFormat.KEY_DURATION)
                        * IkaraRecorder.defaultSampleRate / 1000000)
            }

            // The beat loop runs on an IO thread until interruptedBeatData is set or an m4a stream
            // ends. It holds seekLock for each pass, so seekTo and resetDataWhenRestartRecording
            // never move a decoder mid-read.
            playbackReadBeatDataJob = CoroutineScope(Dispatchers.IO).launch {
                var dataResample: ByteArray? = null
                var buffer2: FloatArray? = null
                while (!interruptedBeatData) {

                    seekLock.lock()
                    try {
                        // continue still passes through finally, so the lock is released and the
                        // loop polls again until seekTo clears the flag.
                        if (isPauseWhenSeek) {
                            continue
                        }

                        //Đọc Data beat
                        if (isPlaying() && isGenSoundTouch()) {
                            if (isBeatMp3(beatPath)) {
                                dataReady = mp3Decoder?.decode(byteArray) ?: 0
                                // Only a full chunk is sent, and a shorter final read is dropped.
                                // A full MP3 chunk of 16,384 bytes is sent as 8192 floats, half
                                // the byte count.
                                if (dataReady == byteArray.size) {

                                    AudioBufferUtils.convertBytesToFloats(byteArray, buffer, 1f)
                                    // A tone of 0 skips SoundTouch and sends the samples
                                    // unchanged; any other tone pitch-shifts them in place.
                                    if (soundTouch?.tone == 0) {
                                    } else soundTouch?.processFloat(buffer, buffer)

                                    setFloatArray(
                                        buffer, dataReady / 2,
                                        isRecord
                                    )
                                }

                            }
                            if (isBeatM4a(beatPath)) {
                                if (codec != null) {
                                    // fill inputBuffers
                                    val inputBufIndex =
                                        codec.dequeueInputBuffer(10000)
                                    if (inputBufIndex >= 0) {
                                        // This local ByteBuffer is the codec input slot, separate
                                        // from the float buffer used for output.
                                        val buffer =
                                            codec.inputBuffers[inputBufIndex]
                                        val sampleSize = extractor?.readSampleData(buffer, 0) ?: 0
                                        // A negative size means the extractor has no more samples,
                                        // so an empty end-of-stream buffer is queued.
                                        if (sampleSize < 0) {
                                            codec.queueInputBuffer(
                                                inputBufIndex,
                                                0,
                                                0,
                                                0,
                                                MediaCodec.BUFFER_FLAG_END_OF_STREAM
                                            )
                                            // We shouldn't stop the playback at this point, just pass the EOS
                                            // flag to mDecoder, we will get it again from the
                                            // dequeueOutputBuffer
                                        } else {
                                            // The sample's presentation time is passed along, and
                                            // the extractor moves to the next sample.
                                            codec.queueInputBuffer(
                                                inputBufIndex,
                                                0,
                                                sampleSize,
                                                extractor?.sampleTime ?: 0,
                                                0
                                            )
                                            extractor?.advance()
                                        }
                                    }
                                    val outputBufIndex = codec.dequeueOutputBuffer(bufferInfo, 10000)

                                    val outputBuffers: Array<ByteBuffer> = codec.outputBuffers
                                    if (outputBufIndex >= 0) {
                                        val outputBuffer = outputBuffers[outputBufIndex]
                                        if (bufferInfo.size > 0 && null != outputBuffer) {
                                            // When the codec output size differs from the current
                                            // arrays, both are reallocated to match, at one float
                                            // per two bytes.
                                            if (byteArray.size != bufferInfo.size) {
                                                byteArray = ByteArray(bufferInfo.size)
                                                buffer = FloatArray(bufferInfo.size / 2)
                                            }
                                            outputBuffer.get(byteArray, 0, bufferInfo.size)
                                        }
                                        // Decoded m4a data is resampled from the track rate to
                                        // the device rate. About 4096 bytes at 44100 Hz become
                                        // about 4458 bytes at 48000 Hz, and buffer2 is only
                                        // reallocated when that size changes.
                                        if (bufferInfo.size <= 0) {
                                        } else if (defaultSampleRate != beatSampleRate) {
                                            dataResample =
                                                AudioEditor.reSampleNew(
                                                    byteArray,
                                                    beatSampleRate,
                                                    defaultSampleRate
                                                )
                                            if (dataResample != null) {
                                                if (buffer2?.takeIf { it.size == dataResample!!.size / 2 } == null) {
                                                    buffer2 = FloatArray(dataResample!!.size / 2)
                                                }

                                                AudioBufferUtils.convertBytesToFloats(dataResample, buffer2!!, 1f)

                                                if (soundTouch?.tone == 0) {
                                                } else soundTouch?.processFloat(buffer2, buffer2)

                                                setFloatArray(
                                                    buffer2,
                                                    buffer2.size,
                                                    isRecord
                                                )
                                            }

                                        } else {

                                            // When the track rate already equals the device rate,
                                            // the decoded bytes are converted and sent without
                                            // resampling.
                                            AudioBufferUtils.convertBytesToFloats(byteArray, buffer, 1f)
                                            if (soundTouch?.tone == 0) {
                                            } else soundTouch?.processFloat(buffer, buffer)
                                            setFloatArray(
                                                buffer,
                                                buffer.size,
                                                isRecord
                                            )
                                        }

                                        // Each output buffer has to go back to the codec through
                                        // releaseOutputBuffer, or the codec runs out of output
                                        // slots.
                                        outputBuffer?.clear()
                                        codec.releaseOutputBuffer(outputBufIndex, false)
                                    }
                                    // The loop ends once the end-of-stream flag comes back from
                                    // the codec. The break inside try still releases seekLock
                                    // through finally, and the codec is released after the loop.
                                    if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) break

                                }
                            }
                        }

                    } catch (e: Exception) {
                        // Errors in one pass are logged, and the loop goes on with the next pass.
                        e.message?.let { LogHelper.onLogged(Log.e("sssss", it)) }
                        e.printStackTrace()
                    } finally {
                        seekLock.unlock()
                    }
                    // On a stop the job reference is cleared so the next session's
                    // handleBeatDataAudio can start a new loop.
                    if (interruptedBeatData) {
                        cancel()
                        playbackReadBeatDataJob = null
                        break
                    }
                }
                // Only m4a beats have a codec; for MP3 beats it stays null.
                codec?.release()
            }
            playbackReadBeatDataJob?.start()

        }

        /**
         * Prepares a recording restart. The vocal reader is told to stop, native playback is
         * paused at frame -1, and the vocal and native float rings are emptied. The beat is
         * rewound to 0 under seekLock so the beat loop is not mid-read. restartRecord then starts
         * reading and playback again.
         */
        fun resetDataWhenRestartRecording() {
            interrupted = true
            nativeSetCurrentFrame(-1)
            pause()
            resetRing()
            resetRingFloat()
            seekLock.lock()
            try {
                // Any beat that is not MP3 is rewound through the extractor, which stays null when
                // no m4a was opened.
                if (isBeatMp3(beatPath)) mp3Decoder?.seek(0)
                else extractor?.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
            } finally {
                seekLock.unlock()
            }
        }

        /**
         * seekTo writes this flag and the beat loop reads it, skipping decoding while it is set.
         */
        private var isPauseWhenSeek = false
        /**
         * A fair lock goes to waiting threads in arrival order, so seekTo is not kept waiting by
         * the beat loop relocking on every pass.
         */
        private val seekLock = ReentrantLock(true)
        fun seekTo(milliSec: Int) {
            // While this flag is set the beat loop skips decoding, and the lock keeps it from
            // reading while the decoder is being moved. The MP3 decoder or the m4a extractor is
            // repositioned here.
            isPauseWhenSeek = true
            seekLock.lock()
            try {
                resetRingFloat()
                mp3Decoder?.seek(milliSec)
                if (isBeatM4a(beatPath)) extractor?.seekTo(milliSec.toLong() * 1000, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
                // The native frame counter is set to match. For example, 1500 ms at 48,000 Hz
                // gives 1500 × 48000 / 1000 = 72,000 frames, and the extractor target is 1,500,000
                // µs.
                nativeSetCurrentFrame(milliSec.toLong() * defaultSampleRate / 1000)
            } finally {
                seekLock.unlock()
            }
            isPauseWhenSeek = false
        }

        fun setReverb(reverb: Int) {
            nativeSetReverb(reverb)
        }

        fun setEarBack(isEarBackOn: Boolean) {
            nativeSetEarBack(isEarBackOn)
        }

        fun setBass(value: Int) {
            nativeSetBass(value)
        }

        fun setTreble(value: Int) {
            nativeSetTreble(value)
        }

        fun setVariableDelay(value: Int) {
            nativeSetVariableDelay(value)
        }

        /**
         * Changes the pitch shift of the current beat's SoundTouch, and a tone of 0 makes the beat
         * loop bypass it. Before a beat is opened, the call does nothing.
         */
        fun setTone(tone: Int) {
            soundTouch?.setTone(tone)
        }

        fun setIsMC() {
        }

        /**
         * startLive sets this flag and stopLive clears it. While it is true, onData queues duet
         * bytes and the vocal reader sends them to the duet callback.
         */
        private var isLiveDuet = false
        fun setIsLiveDuet(isLiveDuet: Boolean) {
            IkaraRecorder.isLiveDuet = isLiveDuet
        }

        fun setIsMCForAnt(isMC: Boolean) {
        }

        /**
         * Starts native playback; the beat loop decodes only once nativeGetIsPlaying reports true.
         */
        fun start() {
            nativeStart()
        }

        fun startLive(
            context: Context, isEarBackOn: Boolean, ikaraRecorderListener: LiveStreamListener,
            newEffects: EffectSettings?, beatPath: String, isLiveDuet: Boolean = false
        ) {
            // Setup runs on an IO coroutine, so startLive returns before the engine is running.
            // Stream values and isRecord are set before the beat opens and the vocal reader
            // starts, and start comes last. If the beat cannot be opened, the coroutine ends there
            // and neither the reader nor playback starts.
            CoroutineScope(Dispatchers.IO).launch {
                IkaraRecorder.ikaraRecorderListener = WeakReference(ikaraRecorderListener)
                interruptedBeatData = false
                IkaraRecorder.isLiveDuet = isLiveDuet
                create()
                setDefaultStreamValues(context, false)
                if (!openBeat(beatPath, newEffects?.toneShift)) return@launch
                startReadVocalAudio()
                nativeSetEarBack(isEarBackOn)
                //karaoke
                newEffects?.let {
                    setBeatVolume(newEffects.beatVolume)
                    setVocalVolume(newEffects.vocalVolume)
                    newEffects.effects?.keys?.forEach {
                        newEffects.effects?.get(it)?.let { effect ->
                            if (effect.name == "KARAOKE") {
                                setReverb(effect.parameters["ECHO"]?.toInt() ?: 0)
                                setBass(effect.parameters["BASS"]?.toInt() ?: 0)
                                setTreble(effect.parameters["TREBLE"]?.toInt() ?: 0)
                                setVariableDelay(effect.parameters["DELAY"]?.toInt() ?: 0)
                            }
                        }
                    }
                }
                start()
            }
        }

        fun stopLive() {
            // The beat loop is stopped first and waited for with runBlocking, which blocks the
            // caller until the loop exits and its codec is released. Only then does
            // stopReadDataAudio close the decoder or extractor the loop was reading.
            isLiveDuet = false
            interruptedBeatData = true
            playbackReadBeatDataJob?.cancel()
            playbackReadBeatDataJob?.let { runBlocking { it.join() } }
            playbackReadBeatDataJob = null
            stopReadDataAudio()
            removeListener()
            stop()
            destroy()
        }

        fun startRecord(
            context: Context, beatPath: String, isEarBackOn: Boolean, newEffects: EffectSettings?,
            ikaraRecorderListener: RecordListener
        ) {
            // Follows the same sequence as startLive, but setDefaultStreamValues is told to set
            // isRecord. Vocal chunks therefore go to the record listener at 44,100 Hz or less, and
            // setFloatArray is told the beat is for recording. isLiveDuet is not changed.
            CoroutineScope(Dispatchers.IO).launch {
                ikaraRecorderForRecordListener = WeakReference(ikaraRecorderListener)
                interruptedBeatData = false
                create()
                setDefaultStreamValues(context, true)
                if (!openBeat(beatPath, newEffects?.toneShift)) return@launch
                startReadVocalAudio()
                nativeSetEarBack(isEarBackOn)
                //karaoke
                newEffects?.let {
                    setBeatVolume(newEffects.beatVolume)
                    setVocalVolume(newEffects.vocalVolume)
                    newEffects.effects?.keys?.forEach {
                        newEffects.effects?.get(it)?.let { effect ->
                            if (effect.name == "KARAOKE") {
                                setReverb(effect.parameters["ECHO"]?.toInt() ?: 0)
                                setBass(effect.parameters["BASS"]?.toInt() ?: 0)
                                setTreble(effect.parameters["TREBLE"]?.toInt() ?: 0)
                                setVariableDelay(effect.parameters["DELAY"]?.toInt() ?: 0)
                            }
                        }
                    }
                }
                start()
            }
        }

        /**
         * Uses the same shutdown order as stopLive: wait for the beat loop, close decoders, drop
         * listeners and focus, then stop and destroy the native engine.
         */
        fun stopRecord() {
            interruptedBeatData = true
            playbackReadBeatDataJob?.cancel()
            playbackReadBeatDataJob?.let { runBlocking { it.join() } }
            playbackReadBeatDataJob = null
            stopReadDataAudio()
            removeListener()
            stop()
            destroy()
        }

        /**
         * Used after resetDataWhenRestartRecording. It starts a vocal reader and native playback
         * again, reusing the session's beat loop and decoders.
         */
        fun restartRecord() {
            startReadVocalAudio()
            start()
        }

        fun stopReadDataAudio() {
            // Stops the vocal reader, drops the record listener and empties the vocal rings. Beat
            // decoders are closed only outside MC mode, and any non-MP3 path releases the
            // extractor.
            interrupted = true
            ikaraRecorderForRecordListener = null
            resetRing()

            if (!isMC) {
                if (isBeatMp3(beatPath)) {
                    mp3Decoder?.close()
                    mp3Decoder = null
                } else {
                    extractor?.release()
                    extractor = null
                }
            }
        }

        fun resetRing() {
            tempVocalAudio.reset()
            tempVocalAudioDuet.reset()
        }

        external fun resetRingFloat()
        external fun resetRingMCFloat()

        /**
         * Clears both listeners and gives up audio focus, using the focus request on API 26 and up
         * and the listener on older releases.
         */
        @SuppressLint("NewApi")
        fun removeListener() {
            ikaraRecorderForRecordListener = null
            ikaraRecorderListener = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                audioFocusRequest?.let {
                    myAudioMgr?.abandonAudioFocusRequest(audioFocusRequest!!)
                }
            } else {
                myAudioMgr?.abandonAudioFocus(afChangeListener)
            }
            myAudioMgr = null
            afChangeListener = null
        }

        @SuppressLint("NewApi", "SwitchIntDef")
        fun setDefaultStreamValues(context: Context, isModeRecord: Boolean) {
            // Must run after create and before the beat opens. It requests focus, sets isRecord,
            // and fixes defaultSampleRate and the frames per burst that the rest of the session
            // depends on.
            myAudioMgr = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            afChangeListener =
                AudioManager.OnAudioFocusChangeListener { focusChange ->
                    CoroutineScope(Dispatchers.IO).launch {
                        // A transient focus loss is checked after one second. The live listener
                        // gets ERROR_AUDIO_CALL_INCOMING only if the phone is then ringing or in a
                        // call, and the record listener is not told.
                        delay(1000)
                        when (focusChange) {
                            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                                when (myAudioMgr?.mode) {
                                    AudioManager.MODE_RINGTONE, AudioManager.MODE_IN_CALL -> ikaraRecorderListener?.get()
                                        ?.onErrorAudio(
                                            ERROR_AUDIO_CALL_INCOMING
                                        )
                                }
                            }
                        }
                    }
                }
            // On API 26 and up, transient focus is requested with delayed gain allowed; older
            // releases request full focus on the music stream.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (afChangeListener != null) {
                    audioFocusRequest =
                        AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).run {
                            setAudioAttributes(AudioAttributes.Builder().run {
                                setUsage(AudioAttributes.USAGE_MEDIA)
                                setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                build()
                            })
                            setAcceptsDelayedFocusGain(true)
                            setOnAudioFocusChangeListener(afChangeListener!!)
                            build()
                        }
                    myAudioMgr?.requestAudioFocus(audioFocusRequest!!)
                }
            } else {
                myAudioMgr?.requestAudioFocus(
                    afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN
                )
            }

            isRecord = isModeRecord

            // If the property is missing, the previous rate is kept, and the frames per burst fall
            // back to 192.
            defaultSampleRate = myAudioMgr?.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE)?.toInt() ?: defaultSampleRate
            val defaultFramesPerBurst = myAudioMgr?.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER)?.toInt()
                ?: 192

            // The value sent is the maxPower of the first configuration of each attached USB
            // device, and the last device listed wins. With no such device, 50 is sent.
            var maxCurrent = 50

            val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
            val deviceList = usbManager.deviceList
            for (device in deviceList.values) {
                if (device.configurationCount > 0) {
                    val maxCurrentT = device.getConfiguration(0).maxPower
                    maxCurrent = maxCurrentT
                }
            }

            nativeSetDefaultStreamValues(defaultSampleRate, defaultFramesPerBurst, maxCurrent)

            // Choose AAudio or OpenSL ES for each output device except the built-in speaker
            val devices = myAudioMgr?.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            // setAPI is called once for each qualifying device, so the last one decides. AAudio is
            // chosen only if the device's highest rate does not exceed the output rate (or it
            // lists no rates), and AAudio is both supported and recommended. For example, a device
            // with rates up to 96,000 Hz at a 48,000 Hz output gets OpenSL ES.
            if (devices != null) {
                for (device in devices) {
                    val type = device.type
                    if (type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) continue
                    var recommendLowLatency = true

                    if (device.sampleRates.isNotEmpty()) {
                        val maxSamplingRate = device.sampleRates.max()
                        recommendLowLatency = maxSamplingRate <= defaultSampleRate
                    }

                    if (recommendLowLatency) {
                        val aaudioSupported = isAAudioSupported()
                        if (aaudioSupported) {
                            val aaudioRecommended = isAAudioRecommended()
                            if (aaudioRecommended) {
                                setAPI(OBOE_API_AAUDIO)
                                continue
                            }
                        }
                    }
                    setAPI(OBOE_API_OPENSL_ES)
                }
            }
        }
    }
}
