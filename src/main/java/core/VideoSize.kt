package core

/** A value on a scale of whole steps; value -1 means not set. */
class VideoSize @JvmOverloads constructor(@JvmField val scale: Int, @JvmField val value: Float = -1.0f) : BundledValue() {
    companion object {
        @JvmField val FIELD_SCALE: String = Integer.toString(1, Character.MAX_RADIX)
        @JvmField val FIELD_VALUE: String = Integer.toString(2, Character.MAX_RADIX)
    }
}
