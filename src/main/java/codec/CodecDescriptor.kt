package codec

/** A codec known by its name, such as "c2.android.aac.decoder". */
class CodecDescriptor(@JvmField val name: String)
