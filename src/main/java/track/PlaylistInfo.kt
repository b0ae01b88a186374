package track

import core.BundleSerializable
import core.MediaFormat2

/** A group of tracks of the same content, known by an id. */
class PlaylistInfo(@JvmField val id: String, @JvmField val formats: Array<MediaFormat2>) : BundleSerializable {
    companion object {
        @JvmField val FIELD_FORMATS: String = Integer.toString(0, Character.MAX_RADIX)
        @JvmField val FIELD_ID: String = Integer.toString(1, Character.MAX_RADIX)
    }
}
