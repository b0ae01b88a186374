package core

import android.net.Uri
import android.os.Bundle
import app.bridge2.DispatchAdapter

/** A media item: the properties of the request that made it and its live settings. */
class MediaItemInfo : BundleSerializable {

    /** What asked for the item: a URI, a search query and extras. */
    class MediaItemProperties(builder: MediaItemPropertiesBuilder) : BundleSerializable {
        @JvmField val mediaUri: Uri? = builder.mediaUri
        @JvmField val searchQuery: String? = builder.searchQuery
        @JvmField val extras: Bundle? = builder.extras

        class MediaItemPropertiesBuilder {
            @JvmField var mediaUri: Uri? = null
            @JvmField var searchQuery: String? = null
            @JvmField var extras: Bundle? = null
        }

        companion object {
            @JvmField val FIELD_MEDIA_URI: String = Integer.toString(0, Character.MAX_RADIX)
            @JvmField val FIELD_SEARCH_QUERY: String = Integer.toString(1, Character.MAX_RADIX)
            @JvmField val FIELD_EXTRAS: String = Integer.toString(2, Character.MAX_RADIX)

            @JvmField val CREATOR: BundleSerializable.Creator = DispatchAdapter(15)
        }
    }

    /** The live settings of an item. */
    class MediaItemTrackInfo : BundleSerializable {
        companion object {
            /** Set by the code that rebuilds track infos from bundles. */
            lateinit var CREATOR: BundleSerializable.Creator
        }
    }

    companion object {
        @JvmField val EMPTY: MediaItemInfo = MediaItemInfo()

        /** Set by the code that rebuilds media items from bundles. */
        lateinit var CREATOR: BundleSerializable.Creator
    }
}
