// Replacement for the native soundpipe low-shelf equalizer (bass): a low-shelf biquad, see ShelfBiquad.
package zalroria.ikara.nativelib.soundpipe

class MixLowShelfParametricEqualizerFilter {
    private val filter = ShelfBiquad(high = false)

    fun nativeCreate() = filter.changed()

    fun setCornerFrequency(hz: Float) {
        filter.frequency = hz; filter.changed()
    }

    fun setQ(value: Float) {
        filter.q = value; filter.changed()
    }

    fun setGain(value: Float) {
        filter.gain = value; filter.changed()
    }

    fun process(input: FloatArray, output: FloatArray, length: Int) = filter.process(input, output, length)
}
