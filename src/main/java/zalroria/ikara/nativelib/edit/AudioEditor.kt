package zalroria.ikara.nativelib.edit

import android.content.Context
import android.media.AudioManager

/**
 * Sample-rate helpers for 16-bit stereo PCM.
 */
object AudioEditor {
    /**
     * Converts interleaved stereo 16-bit PCM from one rate to another by linear interpolation:
     * 4096 bytes at 48000 Hz give 3760 bytes at 44100 Hz. Null in gives null out.
     */
    @JvmStatic
    fun reSampleNew(input: ByteArray?, inRate: Int, outRate: Int): ByteArray? {
        if (input == null || inRate <= 0 || outRate <= 0) return null
        if (inRate == outRate) return input.copyOf()
        val inFrames = input.size / 4
        val outFrames = (inFrames.toLong() * outRate / inRate).toInt()
        val out = ByteArray(outFrames * 4)
        for (f in 0 until outFrames) {
            val pos = f.toDouble() * inRate / outRate
            val i0 = pos.toInt().coerceAtMost(inFrames - 1)
            val i1 = (i0 + 1).coerceAtMost(inFrames - 1)
            val t = pos - i0
            for (c in 0 until 2) {
                val s0 = ByteConverter.byteToShortLE(input[i0 * 4 + c * 2], input[i0 * 4 + c * 2 + 1])
                val s1 = ByteConverter.byteToShortLE(input[i1 * 4 + c * 2], input[i1 * 4 + c * 2 + 1])
                val s = (s0 + (s1 - s0) * t).toInt()
                out[f * 4 + c * 2] = s.toByte()
                out[f * 4 + c * 2 + 1] = (s shr 8).toByte()
            }
        }
        return out
    }

    /**
     * True when the device plays at 48000 Hz, so 44100 Hz audio must be resampled for it.
     */
    @JvmStatic
    fun getNeedResample(context: Context?): Boolean {
        val audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        return audioManager?.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE)?.toIntOrNull() == 48000
    }
}
