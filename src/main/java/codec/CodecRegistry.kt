package codec

/** The codecs of the device; a PriorityProvider ranks them. */
class CodecRegistry {
    interface PriorityProvider {
        fun getCodecPriority(o: Any): Int
    }
}
