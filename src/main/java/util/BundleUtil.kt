package util

import android.os.Bundle
import com.google.common.collect.ImmutableList
import core.BundleSerializable

object BundleUtil {
    /** Rebuilds each bundle of the list with the creator, in order. */
    @JvmStatic
    fun fromBundleList(creator: BundleSerializable.Creator, bundles: List<Bundle>): ImmutableList<BundleSerializable> {
        val builder = ImmutableList.builder<BundleSerializable>()
        for (bundle in bundles) builder.add(creator.fromBundle(bundle))
        return builder.build()
    }
}
