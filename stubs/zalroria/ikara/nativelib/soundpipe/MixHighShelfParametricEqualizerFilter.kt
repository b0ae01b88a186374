// Replacement for the native soundpipe high-shelf equalizer (treble): a high-shelf biquad, see ShelfBiquad.
package zalroria.ikara.nativelib.soundpipe

class MixHighShelfParametricEqualizerFilter {
    private val filter = ShelfBiquad(high = true)

    fun nativeCreate() = filter.changed()

    fun setCenterFrequency(hz: Float) {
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
