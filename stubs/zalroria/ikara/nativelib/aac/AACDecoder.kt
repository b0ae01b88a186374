// Stand-in for the native AAC frame decoder of the live stream: expands the live frames of the
// AACEncoder stand-in (one 8-bit mono sample per 4 frames) back to 16-bit stereo PCM.
package zalroria.ikara.nativelib.aac

class AACDecoder {
    fun init(): Int = 0

    /** Decodes length bytes of input into output; returns the bytes of PCM written. */
    fun decodeFrame(input: ByteArray?, output: ByteArray?, length: Int): Int {
        if (input == null || output == null) return 0
        var o = 0
        for (i in 0 until minOf(length, input.size)) {
            val s = input[i].toInt() shl 8
            repeat(AACEncoder.LIVE_DECIMATION) {
                for (c in 0 until 2) {
                    if (o + 1 >= output.size) return o
                    output[o++] = s.toByte()
                    output[o++] = (s shr 8).toByte()
                }
            }
        }
        return o
    }

    fun close(): Int = 0
}
