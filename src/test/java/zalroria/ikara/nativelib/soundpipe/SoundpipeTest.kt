package zalroria.ikara.nativelib.soundpipe

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The mix services' effect chain does its work on interleaved stereo floats at 44100 Hz. */
class SoundpipeTest {

    private fun sine(hz: Double, frames: Int) = FloatArray(frames * 2) { i -> (0.1 * sin(2 * PI * hz * (i / 2) / 44100)).toFloat() }

    private fun peak(buffer: FloatArray, from: Int) = (from until buffer.size).maxOf { abs(buffer[it]) }

    @Test
    fun delayEchoesShelvesLiftAndCompressorReduces() {
        // 0.12 s delay with feedback 0.5: an impulse comes back after 5292 frames, then at half.
        val delay = MixVariableDelay().apply { nativeCreate(); setTime(0.12f); setFeedback(0.5f) }
        val impulse = FloatArray(2 * 12000).also { it[0] = 1f }
        delay.process(impulse, impulse, impulse.size)
        assertEquals(1f, impulse[2 * 5292], 1e-6f)
        assertEquals(0.5f, impulse[2 * 10584], 1e-6f)

        // Bass gain 4 lifts 40 Hz about 4 times and leaves 5 kHz alone.
        val bass = MixLowShelfParametricEqualizerFilter().apply { nativeCreate(); setCornerFrequency(120f); setQ(1f); setGain(4f) }
        val low = sine(40.0, 44100).also { bass.process(it, it, it.size) }
        val high = sine(5000.0, 44100).also { bass.process(it, it, it.size) }
        assertEquals(0.4f, peak(low, 44100), 0.04f)
        assertEquals(0.1f, peak(high, 44100), 0.01f)

        // Threshold -9 dB, ratio 4: a full-scale tone comes out about 6 dB lower (the detector
        // smooths the peaks, so a little less than the -6.75 dB of a steady level).
        val compressor = MixDynamicRangeCompressor().apply {
            nativeCreate(); setThreshold(-9f); setRatio(4f); setAttackDuration(0.02f); setReleaseDuration(0.2f)
        }
        val loud = sine(440.0, 44100).also { for (i in it.indices) it[i] *= 10f; compressor.process(it, it, it.size) }
        assertEquals(0.5f, peak(loud, 44100), 0.05f)

        // The reverb rings on after its input has stopped.
        val reverb = MixZitaReverb().apply { nativeCreate(44100, 2); setDryWetMix(1f); setPreDelay(60f) }
        val tail = FloatArray(2 * 44100).also { it[0] = 1f; reverb.process(it, it, it.size) }
        assertTrue(peak(tail, 2 * 22050) > 1e-4f)
    }
}
