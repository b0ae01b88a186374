// Replacement helper for the native soundpipe shelf equalizers (not a library class): one shelf
// biquad (the audio-EQ-cookbook formulas) per channel of interleaved stereo floats at 44100 Hz.
// The gain is linear: 1 is flat, 4 lifts the shelf by 12 dB, 0.1 cuts it by 20 dB.
package zalroria.ikara.nativelib.soundpipe

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

internal class ShelfBiquad(private val high: Boolean) {
    private val sampleRate = 44100.0
    var frequency = 1000f
    var q = 0.707f
    var gain = 1f
    private var b0 = 1.0
    private var b1 = 0.0
    private var b2 = 0.0
    private var a1 = 0.0
    private var a2 = 0.0
    private val x1 = DoubleArray(2)
    private val x2 = DoubleArray(2)
    private val y1 = DoubleArray(2)
    private val y2 = DoubleArray(2)
    private var dirty = true

    fun changed() {
        dirty = true
    }

    private fun design() {
        val a = sqrt(gain.toDouble().coerceAtLeast(1e-4))
        val w0 = 2 * PI * frequency.coerceIn(10f, 20000f) / sampleRate
        val cosW = cos(w0)
        val alpha = sin(w0) / (2 * q.toDouble().coerceAtLeast(0.05))
        val twoSqrtAAlpha = 2 * sqrt(a) * alpha
        val sign = if (high) -1 else 1
        val nb0 = a * ((a + 1) - sign * (a - 1) * cosW + twoSqrtAAlpha)
        val nb1 = sign * 2 * a * ((a - 1) - sign * (a + 1) * cosW)
        val nb2 = a * ((a + 1) - sign * (a - 1) * cosW - twoSqrtAAlpha)
        val na0 = (a + 1) + sign * (a - 1) * cosW + twoSqrtAAlpha
        val na1 = -sign * 2 * ((a - 1) + sign * (a + 1) * cosW)
        val na2 = (a + 1) + sign * (a - 1) * cosW - twoSqrtAAlpha
        b0 = nb0 / na0; b1 = nb1 / na0; b2 = nb2 / na0; a1 = na1 / na0; a2 = na2 / na0
        dirty = false
    }

    fun process(input: FloatArray, output: FloatArray, length: Int) {
        if (dirty) design()
        for (i in 0 until length) {
            val c = i and 1
            val x = input[i].toDouble()
            val y = b0 * x + b1 * x1[c] + b2 * x2[c] - a1 * y1[c] - a2 * y2[c]
            x2[c] = x1[c]; x1[c] = x; y2[c] = y1[c]; y1[c] = y
            output[i] = y.toFloat()
        }
    }
}
