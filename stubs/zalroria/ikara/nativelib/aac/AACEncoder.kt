// Stand-in for the native AAC encoder (no AAC encoder is to be had here). It keeps the samples
// flowing without compressing them: init() gives a file stream of 16-bit PCM in the stand-in
// container (PcmFile: a WAV header on the first frame, then the samples as they come), which
// AACDecoder2, AACFileDecoder and MP3Decoder read back; initLiveStream() gives small live frames
// (mono, every 4th frame, 8 bits: 256 bytes per 4096-byte chunk) that AACDecoder expands again.
package zalroria.ikara.nativelib.aac

class AACEncoder {
    private var sampleRate = 44100
    private var channels = 2
    private var live = false
    private var headerWritten = false

    /** Room an output array needs for one encoded 4096-byte chunk. */
    val bufferSize: Int
        get() = if (live) LIVE_FRAME_BYTES else 4096 + 44

    fun init(bitRate: Int, sampleRate: Int, channels: Int): Int {
        this.sampleRate = sampleRate
        this.channels = channels
        live = false
        headerWritten = false
        return 0
    }

    fun initLiveStream(bitRate: Int, sampleRate: Int, channels: Int): Int {
        init(bitRate, sampleRate, channels)
        live = true
        return 0
    }

    /** Encodes one chunk of 16-bit PCM into output; returns the bytes written. */
    fun encodeFrame(input: ByteArray?, output: ByteArray?): Int {
        if (input == null || output == null) return 0
        if (live) return encodeLive(input, output)
        var offset = 0
        if (!headerWritten) {
            val header = PcmFile.header(sampleRate, channels)
            System.arraycopy(header, 0, output, 0, header.size)
            offset = header.size
            headerWritten = true
        }
        val n = minOf(input.size, output.size - offset)
        System.arraycopy(input, 0, output, offset, n)
        return offset + n
    }

    private fun encodeLive(input: ByteArray, output: ByteArray): Int {
        val frames = input.size / (2 * channels)
        var n = 0
        var f = 0
        while (f < frames && n < output.size) {
            var sum = 0
            for (c in 0 until channels) {
                val i = (f * channels + c) * 2
                sum += (input[i].toInt() and 0xFF) or (input[i + 1].toInt() shl 8)
            }
            output[n++] = ((sum / channels) shr 8).toByte()
            f += LIVE_DECIMATION
        }
        return n
    }

    fun close(): Int = 0

    companion object {
        internal const val LIVE_DECIMATION = 4
        private const val LIVE_FRAME_BYTES = 4096 / 4 / LIVE_DECIMATION
    }
}
