// Replacement for the native soundpipe compressor: a feed-forward compressor on interleaved
// stereo floats at 44100 Hz. Above the threshold (dB), the level is reduced by the ratio; the
// level detector follows with the attack and release times (seconds). Both channels share one gain.
package zalroria.ikara.nativelib.soundpipe

import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.pow

class MixDynamicRangeCompressor {
    private val sampleRate = 44100f
    private var thresholdDb = 0f
    private var ratio = 1f
    private var attack = 0.01f
    private var release = 0.1f
    private var envelope = 0f

    fun nativeCreate() {
        envelope = 0f
    }

    fun setThreshold(db: Float) {
        thresholdDb = db
    }

    fun setRatio(value: Float) {
        ratio = max(1f, value)
    }

    fun setAttackDuration(seconds: Float) {
        attack = seconds
    }

    fun setReleaseDuration(seconds: Float) {
        release = seconds
    }

    fun process(input: FloatArray, output: FloatArray, length: Int) {
        val attackCoef = exp(-1f / (max(attack, 1e-4f) * sampleRate))
        val releaseCoef = exp(-1f / (max(release, 1e-4f) * sampleRate))
        var i = 0
        while (i < length) {
            val frameEnd = minOf(i + 2, length)
            var peak = 0f
            for (j in i until frameEnd) peak = max(peak, abs(input[j]))
            // The level follows peaks with the attack time and falls back with the release time.
            envelope = peak + (envelope - peak) * (if (peak > envelope) attackCoef else releaseCoef)
            val levelDb = if (envelope > 1e-9f) 20f * log10(envelope) else -180f
            val gainDb = if (levelDb > thresholdDb) (thresholdDb - levelDb) * (1f - 1f / ratio) else 0f
            val gain = 10f.pow(gainDb / 20f)
            for (j in i until frameEnd) output[j] = input[j] * gain
            i = frameEnd
        }
    }
}
