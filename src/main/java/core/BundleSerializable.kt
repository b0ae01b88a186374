package core

import android.os.Bundle

/** A value that is rebuilt from a Bundle by its Creator. */
interface BundleSerializable {
    fun interface Creator {
        fun fromBundle(bundle: Bundle): BundleSerializable
    }
}
