package zalroria.ikara.ikarasdk.ui.service

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import java.io.File
import java.io.OutputStream
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import zalroria.ikara.nativelib.aac.AACDecoder2
import zalroria.ikara.nativelib.aac.AACEncoder

/**
 * Decodes the beat of a mix as 44100 Hz stereo 16-bit PCM, and turns the mixed PCM file into the
 * mix's audio file (and, for a video recording, the video file). Progress and the end are
 * reported to the listener.
 */
class MusicBeatDecoder(private val beatPath: String, private val listener: Listener) {

    interface Listener {
        fun convertSuccess()
        fun onUpdateProgress(progress: Long)
        fun onUpdateProgressMixVideo(progress: Long)
        fun onRecordReadyToPublic()
        fun onError(message: String)
    }

    /** The listener of a video mix. */
    interface Callback : Listener

    private var decoder: AACDecoder2? = null

    /** The next beat frame decode() reads. */
    var positionSample: Int = 0
        private set

    /** Opens the beat (the same way for an audio and a video mix); a beat that can't be read throws. */
    @Throws(java.io.IOException::class)
    fun prepareMix(type: MixType) {
        decoder = AACDecoder2().apply { open(File(beatPath), 1024) }
        positionSample = 0
    }

    fun seekToSample(sample: Int) {
        decoder?.seekSample(sample)
        positionSample = sample
    }

    /** Fills the array with beat PCM; returns the bytes filled, -1 at the end of the beat. */
    fun decode(buffer: ByteArray): Int {
        val read = decoder?.decode(buffer) ?: -1
        if (read > 0) positionSample += read / 4
        return read
    }

    fun closeDataWhenMixSuccess() {
        decoder?.close()
        decoder = null
    }

    fun release() {
        closeDataWhenMixSuccess()
    }

    /**
     * Encodes the mixed PCM (read from its start) into the output stream, which is then closed.
     * Progress goes to onUpdateProgress; the PCM file may be deleted on convertSuccess.
     */
    fun convertPcmToFile(pcm: RandomAccessFile, outPath: String, output: OutputStream?) {
        if (encode(pcm, output) { listener.onUpdateProgress(it) }) listener.convertSuccess()
    }

    /**
     * Encodes the mixed PCM into the audio file, then writes the video file: the recorded video's
     * picture track in a new MP4. The mixed sound is the audio file beside it, since the AAC
     * encoder here writes no AAC an MP4 track could carry.
     */
    fun convertPcmAndMixVideo(
        pcm: RandomAccessFile,
        output: OutputStream?,
        videoFile: String?,
        mixAudioFile: String?,
        mixVideoFile: String?
    ) {
        if (!encode(pcm, output) { listener.onUpdateProgress(it) }) return
        listener.convertSuccess()
        try {
            if (videoFile != null && mixVideoFile != null) copyVideoTrack(videoFile, mixVideoFile)
        } catch (e: Exception) {
            listener.onError(e.message ?: "Cannot write video")
            return
        }
        listener.onRecordReadyToPublic()
    }

    private fun encode(pcm: RandomAccessFile, output: OutputStream?, progress: (Long) -> Unit): Boolean {
        var encoder: AACEncoder? = null
        try {
            encoder = AACEncoder()
            encoder.init(128000, 44100, 2)
            val chunk = ByteArray(4096)
            val encoded = ByteArray(encoder.bufferSize)
            val total = pcm.length().coerceAtLeast(1)
            var done = 0L
            var lastPercent = -1L
            pcm.seek(0)
            while (true) {
                val read = pcm.read(chunk)
                if (read <= 0) break
                val length = encoder.encodeFrame(if (read == chunk.size) chunk else chunk.copyOf(read), encoded)
                output?.write(encoded, 0, length)
                done += read
                val percent = done * 100 / total
                if (percent != lastPercent) {
                    progress(percent)
                    lastPercent = percent
                }
            }
            encoder.close()
            encoder = null
            output?.flush()
            output?.close()
            pcm.close()
            return true
        } catch (e: Exception) {
            runCatching { encoder?.close() }
            runCatching { output?.close() }
            runCatching { pcm.close() }
            listener.onError(e.message ?: "Cannot write mix")
            return false
        }
    }

    private fun copyVideoTrack(videoFile: String, mixVideoFile: String) {
        val extractor = MediaExtractor()
        extractor.setDataSource(videoFile)
        var track = -1
        var format: MediaFormat? = null
        for (i in 0 until extractor.trackCount) {
            val f = extractor.getTrackFormat(i)
            if (f.getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true) {
                track = i
                format = f
                break
            }
        }
        if (track < 0 || format == null) {
            extractor.release()
            throw IllegalArgumentException("No video track found in file")
        }
        extractor.selectTrack(track)
        var muxer: MediaMuxer? = null
        try {
            muxer = MediaMuxer(mixVideoFile, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            val outTrack = muxer.addTrack(format)
            muxer.start()
            val buffer = ByteBuffer.allocate(1 shl 20)
            val info = MediaCodec.BufferInfo()
            val durationUs = if (format.containsKey(MediaFormat.KEY_DURATION)) format.getLong(MediaFormat.KEY_DURATION) else 0L
            var lastPercent = -1L
            while (true) {
                val size = extractor.readSampleData(buffer, 0)
                if (size < 0) break
                info.set(0, size, extractor.sampleTime, extractor.sampleFlags)
                muxer.writeSampleData(outTrack, buffer, info)
                if (durationUs > 0) {
                    val percent = (extractor.sampleTime * 100 / durationUs).coerceIn(0, 100)
                    if (percent != lastPercent) {
                        listener.onUpdateProgressMixVideo(percent)
                        lastPercent = percent
                    }
                }
                extractor.advance()
            }
            muxer.stop()
        } finally {
            muxer?.release()
            extractor.release()
        }
    }
}
