// Replacement for the native soundpipe variable delay: a delay line with feedback on interleaved
// stereo floats at 44100 Hz. process() outputs the delayed (wet) signal only.
package zalroria.ikara.nativelib.soundpipe

class MixVariableDelay {
    private val sampleRate = 44100
    private val channels = 2
    private var line = FloatArray(0)
    private var writeIndex = 0
    private var delayFrames = 1
    private var feedback = 0f

    fun nativeCreate() {
        line = FloatArray(MAX_SECONDS * sampleRate * channels)
        writeIndex = 0
    }

    /** Delay time in seconds. */
    fun setTime(seconds: Float) {
        delayFrames = (seconds * sampleRate).toInt().coerceIn(1, MAX_SECONDS * sampleRate - 1)
    }

    fun setFeedback(value: Float) {
        feedback = value
    }

    fun process(input: FloatArray, output: FloatArray, length: Int) {
        if (line.isEmpty()) nativeCreate()
        val size = line.size
        for (i in 0 until length) {
            val readIndex = (writeIndex - delayFrames * channels + size) % size
            val delayed = line[readIndex]
            line[writeIndex] = input[i] + delayed * feedback
            output[i] = delayed
            writeIndex = (writeIndex + 1) % size
        }
    }

    private companion object {
        const val MAX_SECONDS = 2
    }
}
