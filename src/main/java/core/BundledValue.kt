package core

/** A value whose bundle says its type under FIELD_TYPE. */
abstract class BundledValue : BundleSerializable {
    companion object {
        @JvmField val FIELD_TYPE: String = Integer.toString(0, Character.MAX_RADIX)
    }
}
