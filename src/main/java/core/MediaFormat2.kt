/*
 * Describes one media track as fields read from a MediaFormatBuilder. The builder is filled first
 * and then passed to the constructor, which reads each field once. For bundles, each field has a
 * key: its number written in base 36. The companion builds those keys, the DEFAULT format from an
 * untouched builder, and the creator that rebuilds a format from a bundle.
 */
package core

import app.bridge2.DispatchAdapter
import drm.DrmInitData
import meta.ParcelableItem
import video.ColorInfo

/** The format of a media track; a bundle holds each field under its FIELD_ key. */
class MediaFormat2(builder: MediaFormatBuilder) : BundleSerializable {
    /**
     * Each field is read once here, so setting a builder field afterwards leaves this format
     * unchanged. The list, the byte arrays and the other objects are shared by reference, not
     * copied.
     */
    @JvmField val id: String? = builder.id
    @JvmField val label: String? = builder.label
    @JvmField val language: String? = builder.language
    @JvmField val selectionFlags: Int = builder.selectionFlags
    @JvmField val roleFlags: Int = builder.roleFlags
    @JvmField val averageBitrate: Int = builder.averageBitrate
    @JvmField val peakBitrate: Int = builder.peakBitrate
    @JvmField val codecs: String? = builder.codecs
    @JvmField val metadata: ParcelableItem? = builder.metadata
    @JvmField val containerMimeType: String? = builder.containerMimeType
    @JvmField val sampleMimeType: String? = builder.sampleMimeType
    @JvmField val maxInputSize: Int = builder.maxInputSize
    @JvmField val initializationData: List<ByteArray> = builder.initializationData
    @JvmField val drmInitData: DrmInitData? = builder.drmInitData
    @JvmField val subsampleOffsetUs: Long = builder.subsampleOffsetUs
    @JvmField val width: Int = builder.width
    @JvmField val height: Int = builder.height
    @JvmField val frameRate: Float = builder.frameRate
    @JvmField val rotationDegrees: Int = builder.rotationDegrees
    @JvmField val pixelWidthHeightRatio: Float = builder.pixelWidthHeightRatio
    @JvmField val projectionData: ByteArray? = builder.projectionData
    @JvmField val stereoMode: Int = builder.stereoMode
    @JvmField val colorInfo: ColorInfo? = builder.colorInfo
    @JvmField val channelCount: Int = builder.channelCount
    @JvmField val sampleRate: Int = builder.sampleRate
    @JvmField val pcmEncoding: Int = builder.pcmEncoding
    @JvmField val encoderDelay: Int = builder.encoderDelay
    @JvmField val encoderPadding: Int = builder.encoderPadding
    @JvmField val accessibilityChannel: Int = builder.accessibilityChannel
    @JvmField val tileCountHorizontal: Int = builder.tileCountHorizontal
    @JvmField val tileCountVertical: Int = builder.tileCountVertical
    @JvmField val cryptoType: Int = builder.cryptoType

    /** Unset numbers are -1 (no value), except those with a natural default. */
    class MediaFormatBuilder {
        @JvmField var id: String? = null
        @JvmField var label: String? = null
        @JvmField var language: String? = null
        @JvmField var selectionFlags: Int = 0
        @JvmField var roleFlags: Int = 0
        @JvmField var averageBitrate: Int = -1
        @JvmField var peakBitrate: Int = -1
        @JvmField var codecs: String? = null
        @JvmField var metadata: ParcelableItem? = null
        @JvmField var containerMimeType: String? = null
        @JvmField var sampleMimeType: String? = null
        @JvmField var maxInputSize: Int = -1
        /**
         * The default is Kotlin's shared, read-only empty list, so a format built without
         * initialization data holds zero entries, not null.
         */
        @JvmField var initializationData: List<ByteArray> = emptyList()
        @JvmField var drmInitData: DrmInitData? = null
        /**
         * Unset here is Long.MAX_VALUE rather than -1, so a check for an unset offset must compare
         * with Long.MAX_VALUE.
         */
        @JvmField var subsampleOffsetUs: Long = Long.MAX_VALUE
        @JvmField var width: Int = -1
        @JvmField var height: Int = -1
        @JvmField var frameRate: Float = -1f
        @JvmField var rotationDegrees: Int = 0
        /**
         * The default is 1f rather than -1, so multiplying a width by it leaves the width
         * unchanged.
         */
        @JvmField var pixelWidthHeightRatio: Float = 1f
        @JvmField var projectionData: ByteArray? = null
        @JvmField var stereoMode: Int = -1
        @JvmField var colorInfo: ColorInfo? = null
        @JvmField var channelCount: Int = -1
        @JvmField var sampleRate: Int = -1
        @JvmField var pcmEncoding: Int = -1
        @JvmField var encoderDelay: Int = 0
        @JvmField var encoderPadding: Int = 0
        @JvmField var accessibilityChannel: Int = -1
        @JvmField var tileCountHorizontal: Int = -1
        @JvmField var tileCountVertical: Int = -1
        @JvmField var cryptoType: Int = 0
    }

    /**
     * Companion properties initialize top to bottom, so DEFAULT is built before any FIELD_ key.
     * That works because the constructor reads only the builder.
     */
    companion object {
        /**
         * Built from a fresh builder, DEFAULT has null strings, -1 for unset sizes and rates, a
         * ratio of 1f and an offset of Long.MAX_VALUE.
         */
        @JvmField val DEFAULT: MediaFormat2 = MediaFormat2(MediaFormatBuilder())

        // Keys are the field numbers written in base 36.
        @JvmField val FIELD_ID: String = key(0)
        @JvmField val FIELD_LABEL: String = key(1)
        @JvmField val FIELD_LANGUAGE: String = key(2)
        @JvmField val FIELD_SELECTION_FLAGS: String = key(3)
        @JvmField val FIELD_ROLE_FLAGS: String = key(4)
        @JvmField val FIELD_AVERAGE_BITRATE: String = key(5)
        @JvmField val FIELD_PEAK_BITRATE: String = key(6)
        @JvmField val FIELD_CODECS: String = key(7)
        @JvmField val FIELD_METADATA: String = key(8)
        @JvmField val FIELD_CONTAINER_MIME_TYPE: String = key(9)
        /**
         * Field 10 gives "a", the first key that is a letter; fields 0 to 9 give the digits
         * themselves.
         */
        @JvmField val FIELD_SAMPLE_MIME_TYPE: String = key(10)
        @JvmField val FIELD_MAX_INPUT_SIZE: String = key(11)
        /**
         * Each entry of initializationData goes under keyForInitializationData, which appends "_"
         * and the index in base 36 to this key. This key is "c", so index 11 gives "c_b".
         */
        @JvmField val FIELD_INITIALIZATION_DATA: String = key(12)
        @JvmField val FIELD_DRM_INIT_DATA: String = key(13)
        @JvmField val FIELD_SUBSAMPLE_OFFSET_US: String = key(14)
        @JvmField val FIELD_WIDTH: String = key(15)
        @JvmField val FIELD_HEIGHT: String = key(16)
        @JvmField val FIELD_FRAME_RATE: String = key(17)
        @JvmField val FIELD_ROTATION_DEGREES: String = key(18)
        @JvmField val FIELD_PIXEL_WIDTH_HEIGHT_RATIO: String = key(19)
        @JvmField val FIELD_PROJECTION_DATA: String = key(20)
        @JvmField val FIELD_STEREO_MODE: String = key(21)
        @JvmField val FIELD_COLOR_INFO: String = key(22)
        @JvmField val FIELD_CHANNEL_COUNT: String = key(23)
        @JvmField val FIELD_SAMPLE_RATE: String = key(24)
        @JvmField val FIELD_PCM_ENCODING: String = key(25)
        @JvmField val FIELD_ENCODER_DELAY: String = key(26)
        @JvmField val FIELD_ENCODER_PADDING: String = key(27)
        @JvmField val FIELD_ACCESSIBILITY_CHANNEL: String = key(28)
        /**
         * Crypto type has number 29 and the tile counts 30 and 31, so key numbers do not follow
         * the field order above. Renumbering a field changes its key string, and bundles written
         * under the old key would no longer be found.
         */
        @JvmField val FIELD_CRYPTO_TYPE: String = key(29)
        @JvmField val FIELD_TILE_COUNT_HORIZONTAL: String = key(30)
        /**
         * Field 31 gives "v".
         */
        @JvmField val FIELD_TILE_COUNT_VERTICAL: String = key(31)

        /** Builds a MediaFormat2 from a bundle. */
        @JvmField val CREATOR: BundleSerializable.Creator = DispatchAdapter(14)

        /** The key of the initialization-data entry at that index. */
        @JvmStatic
        fun keyForInitializationData(index: Int): String = FIELD_INITIALIZATION_DATA + "_" + Integer.toString(index, Character.MAX_RADIX)

        /**
         * Character.MAX_RADIX is 36, so field 35 would give "z" and field 36 would take two
         * characters, "10".
         */
        private fun key(field: Int): String = Integer.toString(field, Character.MAX_RADIX)
    }
}
