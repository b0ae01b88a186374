package zalroria.ikara.nativelib.edit

/**
 * 16-bit little-endian PCM to and from floats in [-1, 1], and the mix of two float buffers.
 */
object AudioBufferUtils {
    /**
     * Fills floats (as many as it holds, two bytes each) from bytes, scaled by gain.
     */
    @JvmStatic
    fun convertBytesToFloats(bytes: ByteArray, floats: FloatArray, gain: Float) {
        val n = minOf(floats.size, bytes.size / 2)
        for (i in 0 until n) {
            floats[i] = ByteConverter.byteToShortLE(bytes[i * 2], bytes[i * 2 + 1]) / 32768f * gain
        }
    }

    /**
     * Writes the floats back as 16-bit samples, clipped to the 16-bit range.
     */
    @JvmStatic
    fun convertFloatsToBytes(floats: FloatArray, bytes: ByteArray) {
        val n = minOf(floats.size, bytes.size / 2)
        for (i in 0 until n) {
            val s = (floats[i] * 32768f).toInt().coerceIn(-32768, 32767)
            bytes[i * 2] = s.toByte()
            bytes[i * 2 + 1] = (s shr 8).toByte()
        }
    }

    /**
     * The sample-by-sample sum, in a new array as long as the first.
     */
    @JvmStatic
    fun mixFloatBuffers(first: FloatArray, second: FloatArray): FloatArray {
        val out = FloatArray(first.size)
        for (i in out.indices) {
            out[i] = first[i] + (if (i < second.size) second[i] else 0f)
        }
        return out
    }
}
