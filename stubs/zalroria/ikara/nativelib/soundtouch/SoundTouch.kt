// Stand-in for the native SoundTouch pitch shifter: keeps its settings and passes the audio
// through untransposed (no served library shifts pitch, and a pitch shifter would outgrow its
// callers).
package zalroria.ikara.nativelib.soundtouch

class SoundTouch(
    private val track: Int,
    private val channels: Int,
    private val sampleRate: Int,
    private val bytesPerSample: Int,
    private val tempo: Float,
    tone: Int
) {
    private var semitones = tone

    /** The pitch shift in semitones. */
    val tone: Int
        get() = semitones

    fun setTone(tone: Int) {
        semitones = tone
    }

    fun processFloat(input: FloatArray, output: FloatArray) {
        if (input !== output) System.arraycopy(input, 0, output, 0, minOf(input.size, output.size))
    }

    fun process(input: ByteArray, output: ByteArray) {
        if (input !== output) System.arraycopy(input, 0, output, 0, minOf(input.size, output.size))
    }

    fun finish() {}
}
