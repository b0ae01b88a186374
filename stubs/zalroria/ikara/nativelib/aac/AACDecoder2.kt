// Replacement for the native AAC file decoder the mix services use: reads a whole audio file as
// 44100 Hz stereo 16-bit PCM (the AACEncoder stand-in's container, or MP3 through MP3Decoder),
// then hands it out in order from a frame position.
package zalroria.ikara.nativelib.aac

import java.io.File
import java.io.IOException
import zalroria.ikara.nativelib.mp3.MP3Decoder

class AACDecoder2 {
    private var pcm: PcmData? = null

    /** Opens the file; frameSize (1024) is the codec frame the native decoder worked in. */
    @Throws(IOException::class)
    fun open(file: File, frameSize: Int) {
        pcm = readAudioFile(file)
    }

    /** Length in milliseconds. */
    val duration: Long
        get() = pcm?.durationMs ?: 0L

    /** Length in frames (44100 per second). */
    fun length(): Long = pcm?.frames?.toLong() ?: 0L

    /** Fills the array with PCM; returns the bytes filled, -1 at the end. */
    fun decode(out: ByteArray): Int = pcm?.readBytes(out) ?: -1

    /** Moves to the given frame. */
    fun seekSample(sample: Int) {
        pcm?.let { it.position = sample.coerceIn(0, it.frames) }
    }

    fun close() {
        pcm = null
    }

    internal companion object {
        fun readAudioFile(file: File): PcmData {
            if (!file.exists()) throw IOException("no such file: $file")
            if (PcmFile.isPcmFile(file)) return PcmFile.read(file).convert(44100, 2)
            val mp3 = MP3Decoder()
            mp3.open(file, 44100, 2)
            val bytes = ByteArray(mp3.lengthSample() * 4)
            mp3.decode(bytes)
            mp3.close()
            val samples = ShortArray(bytes.size / 2)
            java.nio.ByteBuffer.wrap(bytes).order(java.nio.ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples)
            return PcmData(samples, 44100, 2)
        }
    }
}
