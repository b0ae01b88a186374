// Replacement for the native soundpipe zita reverb: a small Schroeder reverb (a pre-delay, four
// parallel feedback combs and two allpasses per channel) on interleaved stereo floats. The comb
// feedback gives the mid-band release time (RT60, seconds); the low release time sets the damping
// of the combs' low-pass. Dry/wet mix 1 outputs the reverb only.
package zalroria.ikara.nativelib.soundpipe

import kotlin.math.pow

class MixZitaReverb {
    private var sampleRate = 44100
    private var channels = 2
    private var preDelayMs = 0f
    private var lowRelease = 3f
    private var midRelease = 2f
    private var dryWet = 1f
    private var lines: Array<Channel> = emptyArray()

    fun nativeCreate(sampleRate: Int, channels: Int) {
        this.sampleRate = sampleRate
        this.channels = channels
        lines = Array(channels) { Channel(it * STEREO_SPREAD) }
    }

    fun setDryWetMix(value: Float) {
        dryWet = value.coerceIn(0f, 1f)
    }

    /** Pre-delay in milliseconds. */
    fun setPreDelay(ms: Float) {
        preDelayMs = ms
        lines.forEach { it.configure() }
    }

    fun setLowReleaseTime(seconds: Float) {
        lowRelease = seconds
        lines.forEach { it.configure() }
    }

    fun setMidReleaseTime(seconds: Float) {
        midRelease = seconds
        lines.forEach { it.configure() }
    }

    fun process(input: FloatArray, output: FloatArray, length: Int) {
        if (lines.isEmpty()) nativeCreate(sampleRate, channels)
        for (i in 0 until length) {
            val x = input[i]
            val wet = lines[i % channels].next(x)
            output[i] = x * (1f - dryWet) + wet * dryWet
        }
    }

    private inner class Channel(spread: Int) {
        private val combLengths = COMB_TUNING.map { scale(it + spread) }
        private val allpassLengths = ALLPASS_TUNING.map { scale(it + spread) }
        private val combs = combLengths.map { FloatArray(it) }
        private val combIndex = IntArray(combs.size)
        private val combLowpass = FloatArray(combs.size)
        private val combGain = FloatArray(combs.size)
        private var damping = 0.2f
        private val allpasses = allpassLengths.map { FloatArray(it) }
        private val allpassIndex = IntArray(allpasses.size)
        private var pre = FloatArray(1)
        private var preIndex = 0

        init {
            configure()
        }

        private fun scale(samplesAt44100: Int) = (samplesAt44100.toLong() * sampleRate / 44100).toInt().coerceAtLeast(1)

        fun configure() {
            val preLength = (preDelayMs / 1000f * sampleRate).toInt().coerceAtLeast(0) + 1
            if (pre.size != preLength) {
                pre = FloatArray(preLength)
                preIndex = 0
            }
            for (c in combs.indices) {
                // A comb of delay d loses 60 dB after RT60 seconds: g = 10^(-3 d / (RT60 · rate)).
                combGain[c] = 10.0.pow(-3.0 * combLengths[c] / (midRelease.coerceAtLeast(0.1f) * sampleRate)).toFloat()
            }
            // A low release time longer than the mid one keeps more of the lows: less damping.
            damping = (0.4f * midRelease / lowRelease.coerceAtLeast(0.1f)).coerceIn(0.05f, 0.6f)
        }

        fun next(x: Float): Float {
            pre[preIndex] = x
            preIndex = (preIndex + 1) % pre.size
            val delayed = pre[preIndex]
            var sum = 0f
            for (c in combs.indices) {
                val buffer = combs[c]
                val out = buffer[combIndex[c]]
                combLowpass[c] = out * (1f - damping) + combLowpass[c] * damping
                buffer[combIndex[c]] = delayed * INPUT_GAIN + combLowpass[c] * combGain[c]
                combIndex[c] = (combIndex[c] + 1) % buffer.size
                sum += out
            }
            for (a in allpasses.indices) {
                val buffer = allpasses[a]
                val buffered = buffer[allpassIndex[a]]
                val out = -sum + buffered
                buffer[allpassIndex[a]] = sum + buffered * 0.5f
                allpassIndex[a] = (allpassIndex[a] + 1) % buffer.size
                sum = out
            }
            return sum
        }
    }

    private companion object {
        val COMB_TUNING = intArrayOf(1116, 1277, 1422, 1617)
        val ALLPASS_TUNING = intArrayOf(556, 341)
        const val STEREO_SPREAD = 23
        const val INPUT_GAIN = 0.25f
    }
}
