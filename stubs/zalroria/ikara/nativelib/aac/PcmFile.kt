// Replacement helper for the native codecs (not a library class): the PCM container that the
// AACEncoder stand-in writes and the decoders read back, and the decoded-PCM buffer the decoders
// share (resampling and channel mapping to what the caller asks for).
package zalroria.ikara.nativelib.aac

import java.io.File
import java.io.RandomAccessFile

/**
 * Interleaved 16-bit PCM held in memory, read in order from a position counted in frames.
 */
internal class PcmData(val samples: ShortArray, val sampleRate: Int, val channels: Int) {
    val frames: Int get() = samples.size / channels
    var position: Int = 0

    val durationMs: Long get() = frames * 1000L / sampleRate

    /**
     * Fills bytes (little-endian) from the current position; returns the bytes filled, -1 at the end.
     */
    fun readBytes(out: ByteArray): Int {
        val start = position * channels
        if (start >= samples.size) return -1
        val n = minOf(out.size / 2, samples.size - start)
        for (i in 0 until n) {
            val s = samples[start + i].toInt()
            out[i * 2] = s.toByte()
            out[i * 2 + 1] = (s shr 8).toByte()
        }
        position += n / channels
        return n * 2
    }

    fun readFloats(out: FloatArray): Int {
        val start = position * channels
        if (start >= samples.size) return -1
        val n = minOf(out.size, samples.size - start)
        for (i in 0 until n) out[i] = samples[start + i] / 32768f
        position += n / channels
        return n
    }

    /**
     * The same audio at another rate (linear interpolation) and channel count (mono is copied to
     * both sides, stereo is averaged down to mono).
     */
    fun convert(rate: Int, channelCount: Int): PcmData {
        if (rate == sampleRate && channelCount == channels) return this
        val outFrames = (frames.toLong() * rate / sampleRate).toInt()
        val out = ShortArray(outFrames * channelCount)
        for (f in 0 until outFrames) {
            val pos = f.toDouble() * sampleRate / rate
            val i0 = pos.toInt().coerceAtMost(frames - 1)
            val i1 = (i0 + 1).coerceAtMost(frames - 1)
            val t = pos - i0
            for (c in 0 until channelCount) {
                val v = if (channelCount == channels || channels == 1) {
                    val sc = if (channels == 1) 0 else c
                    sample(i0, sc) + (sample(i1, sc) - sample(i0, sc)) * t
                } else {
                    var sum = 0.0
                    for (sc in 0 until channels) sum += sample(i0, sc) + (sample(i1, sc) - sample(i0, sc)) * t
                    sum / channels
                }
                out[f * channelCount + c] = v.toInt().coerceIn(-32768, 32767).toShort()
            }
        }
        return PcmData(out, rate, channelCount)
    }

    private fun sample(frame: Int, channel: Int): Double = samples[frame * channels + channel].toDouble()
}

/**
 * The stand-in container: a RIFF/WAVE file of 16-bit PCM whose sizes are left open (0xFFFFFFFF)
 * when written as a stream, so the data runs to the end of the file.
 */
internal object PcmFile {
    fun header(sampleRate: Int, channels: Int): ByteArray {
        val h = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        h.put("RIFF".toByteArray()).putInt(-1).put("WAVE".toByteArray())
        h.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(channels.toShort())
        h.putInt(sampleRate).putInt(sampleRate * channels * 2).putShort((channels * 2).toShort()).putShort(16)
        h.put("data".toByteArray()).putInt(-1)
        return h.array()
    }

    fun isPcmFile(file: File): Boolean {
        if (file.length() < 12) return false
        RandomAccessFile(file, "r").use { raf ->
            val b = ByteArray(12)
            raf.readFully(b)
            return String(b, 0, 4) == "RIFF" && String(b, 8, 4) == "WAVE"
        }
    }

    fun read(file: File): PcmData {
        val bytes = file.readBytes()
        val bb = java.nio.ByteBuffer.wrap(bytes).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        bb.position(12)
        var rate = 44100
        var channels = 2
        while (bb.remaining() >= 8) {
            val id = String(bytes, bb.position(), 4)
            bb.position(bb.position() + 4)
            val size = bb.int
            if (id == "fmt ") {
                val start = bb.position()
                bb.short
                channels = bb.short.toInt()
                rate = bb.int
                bb.position(start + size)
            } else if (id == "data") {
                val length = if (size < 0 || size > bb.remaining()) bb.remaining() else size
                val samples = ShortArray(length / 2)
                for (i in samples.indices) samples[i] = bb.short
                return PcmData(samples, rate, channels)
            } else {
                bb.position(bb.position() + size)
            }
        }
        return PcmData(ShortArray(0), rate, channels)
    }
}
