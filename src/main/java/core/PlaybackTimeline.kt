/*
 * Holds one window of a media timeline as a mutable PlaybackState. set() overwrites the window's
 * fields in one call and returns the same object. Each bundle key is the field's number written in
 * base 36.
 */
package core

/** A timeline of media; PlaybackState is one window of it. */
class PlaybackTimeline {

    class PlaybackState : BundleSerializable {
        /**
         * uid and manifest have no FIELD_ key below, unlike every other field.
         */
        @JvmField var uid: Any? = null
        /**
         * Starts at the shared MediaItemInfo.EMPTY instance, so this field is never null.
         */
        @JvmField var mediaItem: MediaItemInfo = MediaItemInfo.EMPTY
        @JvmField var manifest: Any? = null
        @JvmField var presentationStartTimeMs: Long = 0
        @JvmField var windowStartTimeMs: Long = 0
        @JvmField var elapsedRealtimeEpochOffsetMs: Long = 0
        @JvmField var isSeekable: Boolean = false
        @JvmField var isDynamic: Boolean = false
        @JvmField var trackInfo: MediaItemInfo.MediaItemTrackInfo? = null
        @JvmField var isPlaceholder: Boolean = false
        @JvmField var defaultPositionUs: Long = 0
        @JvmField var durationUs: Long = 0
        @JvmField var firstPeriodIndex: Int = 0
        @JvmField var lastPeriodIndex: Int = 0
        @JvmField var positionInFirstPeriodUs: Long = 0

        /** Sets every field but isPlaceholder, which set() clears. */
        fun set(
            uid: Any?, mediaItem: MediaItemInfo, manifest: Any?, presentationStartTimeMs: Long, windowStartTimeMs: Long,
            elapsedRealtimeEpochOffsetMs: Long, isSeekable: Boolean, isDynamic: Boolean, trackInfo: MediaItemInfo.MediaItemTrackInfo?,
            defaultPositionUs: Long, durationUs: Long, firstPeriodIndex: Int, lastPeriodIndex: Int, positionInFirstPeriodUs: Long
        ): PlaybackState {
            // set writes into this object rather than making a new one, so anyone holding the same
            // PlaybackState sees the new values. Returning this lets a caller fill a reused window
            // and use it in one expression.
            this.uid = uid
            this.mediaItem = mediaItem
            this.manifest = manifest
            this.presentationStartTimeMs = presentationStartTimeMs
            this.windowStartTimeMs = windowStartTimeMs
            this.elapsedRealtimeEpochOffsetMs = elapsedRealtimeEpochOffsetMs
            this.isSeekable = isSeekable
            this.isDynamic = isDynamic
            this.trackInfo = trackInfo
            this.defaultPositionUs = defaultPositionUs
            this.durationUs = durationUs
            this.firstPeriodIndex = firstPeriodIndex
            this.lastPeriodIndex = lastPeriodIndex
            this.positionInFirstPeriodUs = positionInFirstPeriodUs
            this.isPlaceholder = false
            return this
        }

        companion object {
            /**
             * A plain Any equals only itself by identity, so no other uid compares equal to
             * DEFAULT_UID.
             */
            @JvmField val DEFAULT_UID: Any = Any()

            /**
             * Numbering starts at 1 and no key 0 is defined here.
             */
            @JvmField val FIELD_MEDIA_ITEM: String = key(1)
            @JvmField val FIELD_PRESENTATION_START_TIME_MS: String = key(2)
            @JvmField val FIELD_WINDOW_START_TIME_MS: String = key(3)
            @JvmField val FIELD_ELAPSED_REALTIME_EPOCH_OFFSET_MS: String = key(4)
            @JvmField val FIELD_IS_SEEKABLE: String = key(5)
            @JvmField val FIELD_IS_DYNAMIC: String = key(6)
            @JvmField val FIELD_TRACK_INFO: String = key(7)
            @JvmField val FIELD_IS_PLACEHOLDER: String = key(8)
            @JvmField val FIELD_DEFAULT_POSITION_US: String = key(9)
            @JvmField val FIELD_DURATION_US: String = key(10)
            @JvmField val FIELD_FIRST_PERIOD_INDEX: String = key(11)
            @JvmField val FIELD_LAST_PERIOD_INDEX: String = key(12)
            @JvmField val FIELD_POSITION_IN_FIRST_PERIOD_US: String = key(13)

            /**
             * Character.MAX_RADIX is 36, so field 10 gives "a" and field 13 gives "d".
             */
            private fun key(field: Int): String = Integer.toString(field, Character.MAX_RADIX)
        }
    }
}
