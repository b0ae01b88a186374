package imagecache

import com.bumptech.glide.load.engine.DiskCacheStrategy

/** The disk cache strategies the image loads use. */
object CacheStrategyConstants {
    /** Glide's own choice by the kind of source. */
    @JvmField
    val DEFAULT: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC

    /** Keeps both the downloaded data and the decoded images. */
    @JvmField
    val ALL: DiskCacheStrategy = DiskCacheStrategy.ALL

    /** For gift images and avatars, loaded again and again: all of it is kept. */
    @JvmField
    val strategy: DiskCacheStrategy = DiskCacheStrategy.ALL
}
