package video

import core.BundleSerializable

/** The colour space of a video. */
class ColorInfo : BundleSerializable {
    companion object {
        /** Set by the code that rebuilds colour infos from bundles. */
        lateinit var CREATOR: BundleSerializable.Creator
    }
}
