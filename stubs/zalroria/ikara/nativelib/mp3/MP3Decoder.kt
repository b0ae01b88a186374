// Replacement for the native MP3 decoder: decodes with JLayer (javazoom), and reads the PCM
// container of the AACEncoder stand-in as well. The whole file is decoded at open, then resampled
// to the rate and channel count asked for; reads and seeks work on that buffer.
package zalroria.ikara.nativelib.mp3

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import javazoom.jl.decoder.Bitstream
import javazoom.jl.decoder.Decoder
import javazoom.jl.decoder.SampleBuffer
import zalroria.ikara.nativelib.aac.PcmData
import zalroria.ikara.nativelib.aac.PcmFile

class MP3Decoder {
    private var pcm: PcmData? = null

    @Throws(IOException::class)
    fun open(file: File, sampleRate: Int, channels: Int) {
        pcm = decodeFile(file).convert(sampleRate, channels)
    }

    /**
     * As open; the data is then read with readFloat.
     */
    @Throws(IOException::class)
    fun openFloat(file: File, sampleRate: Int, channels: Int) = open(file, sampleRate, channels)

    /** Length in milliseconds. */
    fun length(): Int = pcm?.durationMs?.toInt() ?: 0

    /** Length in frames at the opened rate. */
    fun lengthSample(): Int = pcm?.frames ?: 0

    /** Fills the array with 16-bit little-endian PCM; returns the bytes filled, -1 at the end. */
    fun decode(out: ByteArray): Int = pcm?.readBytes(out) ?: -1

    /** Fills the array with samples in [-1, 1]; returns the samples filled, -1 at the end. */
    fun readFloat(out: FloatArray): Int = pcm?.readFloats(out) ?: -1

    /** The next frame to be read. */
    fun positionSample(): Int = pcm?.position ?: 0

    /** Moves to the given time in milliseconds. */
    fun seek(milliSec: Int) {
        pcm?.let { it.position = (milliSec.toLong() * it.sampleRate / 1000).toInt().coerceIn(0, it.frames) }
    }

    fun close() {
        pcm = null
    }

    private fun decodeFile(file: File): PcmData {
        if (PcmFile.isPcmFile(file)) return PcmFile.read(file)
        val bitstream = Bitstream(BufferedInputStream(FileInputStream(file)))
        val decoder = Decoder()
        var out = ShortArray(1 shl 16)
        var size = 0
        var rate = 44100
        var channels = 2
        try {
            while (true) {
                val header = bitstream.readFrame() ?: break
                val buffer = decoder.decodeFrame(header, bitstream) as SampleBuffer
                rate = buffer.sampleFrequency
                channels = buffer.channelCount
                val n = buffer.bufferLength
                if (size + n > out.size) out = out.copyOf(maxOf(out.size * 2, size + n))
                System.arraycopy(buffer.buffer, 0, out, size, n)
                size += n
                bitstream.closeFrame()
            }
        } catch (e: Exception) {
            if (size == 0) throw IOException("not an MP3 file: $file", e)
        } finally {
            bitstream.close()
        }
        return PcmData(out.copyOf(size), rate, channels)
    }
}
