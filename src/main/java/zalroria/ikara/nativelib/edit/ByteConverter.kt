package zalroria.ikara.nativelib.edit

/**
 * 16-bit PCM sample conversions.
 */
object ByteConverter {
    /**
     * Two little-endian bytes to one signed sample: (0x34, 0x12) gives 0x1234.
     */
    @JvmStatic
    fun byteToShortLE(b0: Byte, b1: Byte): Short =
        ((b0.toInt() and 0xFF) or (b1.toInt() shl 8)).toShort()
}
