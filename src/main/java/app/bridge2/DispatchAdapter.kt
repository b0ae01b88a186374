/*
 * Acts as one adapter object that implements many unrelated callback, factory and listener
 * interfaces, and uses the constructor value kind to choose what some of them do. The methods
 * apply, fromBundle and setEnabled branch on kind, while the remaining methods ignore it and
 * behave the same for every instance. fromBundle rebuilds media format, media item property, video
 * size, playback state and playlist objects from Bundle keys, filling absent keys with defaults.
 * kind is fixed at construction, so each instance stays in one branch for its whole life.
 */
package app.bridge2

import core.BundledValue
import core.MediaFormat2
import core.MediaItemInfo
import core.PlaybackTimeline
import core.VideoSize
import drm.DrmInitData
import meta.ParcelableItem
import primitive.KeyManager
import track.PlaylistInfo
import util.BundleUtil

/**
 * kind selects a branch: apply handles 0, 1 and everything else; fromBundle handles 14, 15, 17, 18
 * and everything else; setEnabled handles 9, 10 and everything else. A value outside these sets
 * falls into that method's else branch.
 */
class DispatchAdapter(val kind: Int) : androidx.arch.core.util.Function<Any, Any?>, androidx.camera.core.impl.UseCaseAttachState.AttachStateFilter, androidx.core.util.Consumer<Any>, extractor.ExtractorsFactory, com.android.billingclient.api.ConsumeResponseListener, text.FeatureCheck.Callback, store.CacheRegistry.Mapper, util.CodecInfo.Event, core.BundleSerializable.Creator, media.ExtractorsFactory, codec.CodecRegistry.PriorityProvider, keys.KeyRegistry.Creator {

    /**
     * Each branch casts o to the type it expects, so passing any other type throws
     * ClassCastException before a result is produced.
     */
    override fun apply(o: Any): Any? {
        when (kind) {
            0->{
                val result: android.hardware.camera2.TotalCaptureResult = o as android.hardware.camera2.TotalCaptureResult
                // For kind 0 the result is false for every capture result passed in.
                return false
            }
            1->{
                val list: List<*> = o as List<*>
                return null
            }
            else->{
                // Each call moves the cursor forward by one row, so repeated calls walk the rows
                // in order. Column 0 of the new row is returned as a Long, and null is returned
                // once no rows remain.
                val cursor: android.database.Cursor = o as android.database.Cursor
                return if (cursor.moveToNext()) {
                    cursor.getLong(0)
                } else null
            }
        }
    }

    /**
     * The consume outcome and token are ignored; nothing happens on success or failure.
     */
    override fun onConsumeResponse(billingResult: com.android.billingclient.api.BillingResult, s: String) {
    }

    /**
     * A new MatroskaExtractor is built on every call, so no two callers share an extractor
     * instance.
     */
    fun getExtractors(): Array<com.google.android.exoplayer2.extractor.Extractor> = arrayOf(
        com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor()
    )

    fun getAudioExtractors(): Array<com.google.android.exoplayer2.extractor.Extractor> = arrayOf(
        com.google.android.exoplayer2.extractor.mp4.Mp4Extractor()
    )

    /**
     * The input is ignored and a fresh KeyManager is returned each time.
     */
    @Throws(java.security.GeneralSecurityException::class)
    override fun create(input: Any): Any = KeyManager()

    /**
     * Every branch reads fields by key and falls back to a default when the key is absent, so a
     * bundle without some keys still yields an object.
     */
    override fun fromBundle(bundle: android.os.Bundle): core.BundleSerializable {
        when (kind) {
            14->{
                val builder: MediaFormat2.MediaFormatBuilder = MediaFormat2.MediaFormatBuilder()
                if (bundle != null) {
                    val classLoader: ClassLoader = BundleUtil::class.java.getClassLoader()
                    val i: Int = com.google.android.exoplayer2.util.Util.SDK_INT
                    // The class loader is set before any getParcelable call below, so parcelable
                    // values such as metadata and DRM data are unparceled with BundleUtil's
                    // loader.
                    bundle.setClassLoader(classLoader)
                }
                // For each string field, a missing key gives null, and the elvis operator then
                // substitutes the matching field of MediaFormat2.DEFAULT.
                builder.id =
                    bundle.getString(MediaFormat2.FIELD_ID) ?: MediaFormat2.DEFAULT.id
                builder.label =
                    bundle.getString(MediaFormat2.FIELD_LABEL) ?: MediaFormat2.DEFAULT.label
                builder.language =
                    bundle.getString(MediaFormat2.FIELD_LANGUAGE) ?: MediaFormat2.DEFAULT.language
                builder.selectionFlags = bundle.getInt(MediaFormat2.FIELD_SELECTION_FLAGS, MediaFormat2.DEFAULT.selectionFlags);
                builder.roleFlags = bundle.getInt(MediaFormat2.FIELD_ROLE_FLAGS, MediaFormat2.DEFAULT.roleFlags);
                builder.averageBitrate = bundle.getInt(MediaFormat2.FIELD_AVERAGE_BITRATE, MediaFormat2.DEFAULT.averageBitrate);
                builder.peakBitrate = bundle.getInt(MediaFormat2.FIELD_PEAK_BITRATE, MediaFormat2.DEFAULT.peakBitrate);
                builder.codecs =
                    bundle.getString(MediaFormat2.FIELD_CODECS) ?: MediaFormat2.DEFAULT.codecs
                builder.metadata = bundle.getParcelable<ParcelableItem>(MediaFormat2.FIELD_METADATA) ?: MediaFormat2.DEFAULT.metadata
                builder.containerMimeType =
                    bundle.getString(MediaFormat2.FIELD_CONTAINER_MIME_TYPE) ?: MediaFormat2.DEFAULT.containerMimeType
                builder.sampleMimeType =
                    bundle.getString(MediaFormat2.FIELD_SAMPLE_MIME_TYPE) ?: MediaFormat2.DEFAULT.sampleMimeType
                builder.maxInputSize = bundle.getInt(MediaFormat2.FIELD_MAX_INPUT_SIZE, MediaFormat2.DEFAULT.maxInputSize);
                val arrayList: java.util.ArrayList<ByteArray> = java.util.ArrayList()
                var index: Int = 0
                // initialization data is stored under consecutive keys until the first missing one
                while (true) {
                    // Example: if keys for index 0 and 1 hold arrays and index 2 is absent, the
                    // list ends with two entries. An array stored at index 3 after a gap at 2 is
                    // never read.
                    val byteArray: ByteArray? = bundle.getByteArray(MediaFormat2.keyForInitializationData(index))
                    if (byteArray == null) {
                        builder.initializationData = arrayList
                        // drmInitData and projectionData have no default and stay null when their
                        // keys are absent.
                        builder.drmInitData = bundle.getParcelable<DrmInitData>(MediaFormat2.FIELD_DRM_INIT_DATA)
                        builder.subsampleOffsetUs = bundle.getLong(MediaFormat2.FIELD_SUBSAMPLE_OFFSET_US, MediaFormat2.DEFAULT.subsampleOffsetUs);
                        builder.width = bundle.getInt(MediaFormat2.FIELD_WIDTH, MediaFormat2.DEFAULT.width);
                        builder.height = bundle.getInt(MediaFormat2.FIELD_HEIGHT, MediaFormat2.DEFAULT.height);
                        builder.frameRate = bundle.getFloat(MediaFormat2.FIELD_FRAME_RATE, MediaFormat2.DEFAULT.frameRate);
                        builder.rotationDegrees = bundle.getInt(MediaFormat2.FIELD_ROTATION_DEGREES, MediaFormat2.DEFAULT.rotationDegrees);
                        builder.pixelWidthHeightRatio = bundle.getFloat(MediaFormat2.FIELD_PIXEL_WIDTH_HEIGHT_RATIO, MediaFormat2.DEFAULT.pixelWidthHeightRatio);
                        builder.projectionData = bundle.getByteArray(MediaFormat2.FIELD_PROJECTION_DATA)
                        builder.stereoMode = bundle.getInt(MediaFormat2.FIELD_STEREO_MODE, MediaFormat2.DEFAULT.stereoMode);
                        val colorInfoBundle: android.os.Bundle? = bundle.getBundle(MediaFormat2.FIELD_COLOR_INFO)
                        // colorInfo is left unchanged on the builder when no nested color bundle
                        // exists.
                        if (colorInfoBundle != null) {
                            builder.colorInfo = (video.ColorInfo.CREATOR.fromBundle(colorInfoBundle) as video.ColorInfo)
                        }
                        builder.channelCount = bundle.getInt(MediaFormat2.FIELD_CHANNEL_COUNT, MediaFormat2.DEFAULT.channelCount);
                        builder.sampleRate = bundle.getInt(MediaFormat2.FIELD_SAMPLE_RATE, MediaFormat2.DEFAULT.sampleRate);
                        builder.pcmEncoding = bundle.getInt(MediaFormat2.FIELD_PCM_ENCODING, MediaFormat2.DEFAULT.pcmEncoding);
                        builder.encoderDelay = bundle.getInt(MediaFormat2.FIELD_ENCODER_DELAY, MediaFormat2.DEFAULT.encoderDelay);
                        builder.encoderPadding = bundle.getInt(MediaFormat2.FIELD_ENCODER_PADDING, MediaFormat2.DEFAULT.encoderPadding);
                        builder.accessibilityChannel = bundle.getInt(MediaFormat2.FIELD_ACCESSIBILITY_CHANNEL, MediaFormat2.DEFAULT.accessibilityChannel);
                        builder.tileCountHorizontal = bundle.getInt(MediaFormat2.FIELD_TILE_COUNT_HORIZONTAL, MediaFormat2.DEFAULT.tileCountHorizontal);
                        builder.tileCountVertical = bundle.getInt(MediaFormat2.FIELD_TILE_COUNT_VERTICAL, MediaFormat2.DEFAULT.tileCountVertical);
                        builder.cryptoType = bundle.getInt(MediaFormat2.FIELD_CRYPTO_TYPE, MediaFormat2.DEFAULT.cryptoType);
                        // The builder is only turned into a MediaFormat2 once the
                        // initialization-data loop reaches its first missing key.
                        return MediaFormat2(builder)
                    }
                    arrayList.add(byteArray)
                    index++
                }
            }
            15->{
                val builder: MediaItemInfo.MediaItemProperties.MediaItemPropertiesBuilder =
                    MediaItemInfo.MediaItemProperties.MediaItemPropertiesBuilder()
                // None of the three properties has a default here, so each absent key leaves its
                // field null.
                builder.mediaUri = bundle.getParcelable<android.net.Uri>(MediaItemInfo.MediaItemProperties.FIELD_MEDIA_URI)
                builder.searchQuery =
                    bundle.getString(MediaItemInfo.MediaItemProperties.FIELD_SEARCH_QUERY)
                builder.extras =
                    bundle.getBundle(MediaItemInfo.MediaItemProperties.FIELD_EXTRAS)
                return MediaItemInfo.MediaItemProperties(builder)
            }
            17->{
                // A missing type key reads as -1, so the check passes only when the bundle
                // explicitly stores type 2. Otherwise it throws IllegalArgumentException.
                com.google.android.exoplayer2.util.Assertions.checkArgument(
                    bundle.getInt(
                        BundledValue.FIELD_TYPE,
                        -1
                    ) == 2
                )
                // An absent scale defaults to 5, and an absent value reads as -1.0f, which marks
                // the single-argument case below.
                val scale: Int = bundle.getInt(VideoSize.FIELD_SCALE, 5)
                val value: Float = bundle.getFloat(VideoSize.FIELD_VALUE, -1.0f)
                // Example: a bundle with scale 3 and no value key gives value -1.0f and builds
                // VideoSize(3). A bundle with value 0.5f builds VideoSize(3, 0.5f). A stored value
                // of exactly -1.0f also takes the one-argument path.
                return if (value == -1.0f) {
                    VideoSize(scale)
                } else {
                    VideoSize(
                        scale, value
                    )
                }
            }
            18->{
                val mediaItem: MediaItemInfo
                val mediaItemBundle: android.os.Bundle? = bundle.getBundle(PlaybackTimeline.PlaybackState.FIELD_MEDIA_ITEM)
                // A missing nested media item bundle gives MediaItemInfo.EMPTY rather than null.
                mediaItem = if (mediaItemBundle != null) {
                    MediaItemInfo.CREATOR.fromBundle(mediaItemBundle) as MediaItemInfo
                } else MediaItemInfo.EMPTY
                // The three time fields and durationUs all share the same default when their keys
                // are absent.
                val presentationStartTimeMs: Long = bundle.getLong(
                    PlaybackTimeline.PlaybackState.FIELD_PRESENTATION_START_TIME_MS,
                    -9223372036854775807L
                )
                val windowStartTimeMs: Long = bundle.getLong(
                    PlaybackTimeline.PlaybackState.FIELD_WINDOW_START_TIME_MS,
                    -9223372036854775807L
                )
                val elapsedRealtimeEpochOffsetMs: Long = bundle.getLong(
                    PlaybackTimeline.PlaybackState.FIELD_ELAPSED_REALTIME_EPOCH_OFFSET_MS,
                    -9223372036854775807L
                )
                val isSeekable: Boolean = bundle.getBoolean(PlaybackTimeline.PlaybackState.FIELD_IS_SEEKABLE, false)
                val isDynamic: Boolean = bundle.getBoolean(PlaybackTimeline.PlaybackState.FIELD_IS_DYNAMIC, false)
                val trackInfoBundle: android.os.Bundle? = bundle.getBundle(PlaybackTimeline.PlaybackState.FIELD_TRACK_INFO)
                // trackInfo stays null when the bundle has no nested track info.
                var trackInfo: MediaItemInfo.MediaItemTrackInfo? = null
                if (trackInfoBundle != null) {
                    trackInfo = MediaItemInfo.MediaItemTrackInfo.CREATOR.fromBundle(trackInfoBundle) as MediaItemInfo.MediaItemTrackInfo
                }
                val isPlaceholder: Boolean = bundle.getBoolean(PlaybackTimeline.PlaybackState.FIELD_IS_PLACEHOLDER, false)
                // defaultPositionUs, the period indices and positionInFirstPeriodUs default to 0
                // instead of the time default used above.
                val defaultPositionUs: Long = bundle.getLong(PlaybackTimeline.PlaybackState.FIELD_DEFAULT_POSITION_US, 0)
                val durationUs: Long = bundle.getLong(
                    PlaybackTimeline.PlaybackState.FIELD_DURATION_US,
                    -9223372036854775807L
                )
                val firstPeriodIndex: Int = bundle.getInt(PlaybackTimeline.PlaybackState.FIELD_FIRST_PERIOD_INDEX, 0)
     val lastPeriodIndex: Int = bundle.getInt(PlaybackTimeline.PlaybackState.FIELD_LAST_PERIOD_INDEX, 0)
     val positionInFirstPeriodUs: Long = bundle.getLong(PlaybackTimeline.PlaybackState.FIELD_POSITION_IN_FIRST_PERIOD_US, 0)
     val state: PlaybackTimeline.PlaybackState = PlaybackTimeline.PlaybackState()
     // Arguments are passed by position, so their order must match set's parameters. The third
     // argument is always null, and DEFAULT_UID is used instead of any uid from the bundle.
     state.set(PlaybackTimeline.PlaybackState.DEFAULT_UID, mediaItem, null, presentationStartTimeMs, windowStartTimeMs, elapsedRealtimeEpochOffsetMs, isSeekable, isDynamic, trackInfo, defaultPositionUs, durationUs, firstPeriodIndex, lastPeriodIndex, positionInFirstPeriodUs)
     // isPlaceholder is not among set's arguments, so it is assigned after set returns.
     state.isPlaceholder = isPlaceholder
     return state
            }
            else->{
                val parcelableArrayList: java.util.ArrayList<android.os.Bundle>? =
                    bundle.getParcelableArrayList(PlaylistInfo.FIELD_FORMATS)
                val formats: com.google.common.collect.ImmutableList<*>
                // An absent formats list does not fail; an empty list is used in its place.
                if (parcelableArrayList == null) {
                    formats = com.google.common.collect.ImmutableList.of<Any>()
                } else {
                    // Each bundle in the list is turned back into a format through
                    // MediaFormat2.CREATOR.
                    formats = BundleUtil.fromBundleList(
                        MediaFormat2.CREATOR,
                        parcelableArrayList
                    )
                }
                // A missing id becomes an empty string rather than null.
                val string: String = bundle.getString(PlaylistInfo.FIELD_ID, "")
     // Passing a zero-length typed array lets toArray allocate a correctly sized array, which is
     // then cast to Array<MediaFormat2> for the constructor.
     return PlaylistInfo(
         string, formats.toArray(
             arrayOfNulls<MediaFormat2>(
                 0
             )
         ) as Array<MediaFormat2>
     )
            }
        }
    }

    /**
     * The extractor config is ignored and the same instance is returned, so chained configuration
     * calls have no effect.
     */
    override fun withBuilder(builder: config.ExtractorConfig.Builder): extractor.ExtractorsFactory = this


    /**
     * Every branch acts only when enabled is true and the target class is not blocked by
     * CrashGuard. Passing false never disables anything.
     */
    override fun setEnabled(enabled: Boolean) {
        when (kind) {
            9-> if (enabled && !guard.CrashGuard.isBlocked(
                    analytics.AnalyticsCollector::class.java
                )
            ) {
                try {
                    try {
                        // The inner catch swallows any Exception from scheduling, so only
                        // throwables that are not Exceptions reach the CrashGuard handler below.
                        com.facebook.FacebookSdk.getExecutor().execute(tasks.DispatchRunnable(1))
                    } catch (e: Exception) {
                        // scheduling failures are ignored
                    }
                } catch (throwable: Throwable) {
                    guard.CrashGuard.handleThrowable(
                        analytics.AnalyticsCollector::class.java, throwable
                    )
                }
            }
            10-> {
                if (enabled) {
                    if (!guard.CrashGuard.isBlocked(
                            session.SessionTracker::class.java
                        )
                    ) {
                        try {
                            // The flag is set before initialize runs, so if initialize throws,
                            // enabled stays true and the throwable goes to CrashGuard.
                            session.SessionTracker.enabled = true
                                      session.SessionTracker.INSTANCE.initialize()
                        } catch (throwable: Throwable) {
                            guard.CrashGuard.handleThrowable(session.SessionTracker::class.java, throwable)
                        }
                    }
                }
            }
            else->{
                if (enabled) {
                    if (!guard.CrashGuard.isBlocked(
                            events.EventLogger::class.java
                        )
                    ) {
                        try {
                            // As in the session branch, enabled is set first and stays true even
                            // when initialize fails.
                            events.EventLogger.enabled = true
                            events.EventLogger.INSTANCE.initialize()
                        } catch (throwable: Throwable) {
                            guard.CrashGuard.handleThrowable(events.EventLogger::class.java, throwable)
                        }
                    }
                }
            }
        }

    }

    /**
     * The uri and the response-header map are ignored; the result matches getExtractors.
     */
    override fun getExtractorsForUri(uri: android.net.Uri, map: Map<*, *>): Array<com.google.android.exoplayer2.extractor.Extractor> {
        return getExtractors();
    }

    /**
     * The uri and map are ignored here as well; the result matches getAudioExtractors.
     */
    override fun getAudioExtractorsForUri(uri: android.net.Uri, map: Map<*, *>): Array<com.google.android.exoplayer2.extractor.Extractor> {
        return getAudioExtractors();
    }

    /**
     * The flag is ignored, and returning this keeps the same extractor lists.
     */
    override fun withFlag(flag: Boolean): extractor.ExtractorsFactory {
return this
    }

    /**
     * The element must be a queue.EventQueue.Entry, and its dispatch runs on the caller's thread.
     */
    override fun accept(o: Any) {
        (o as queue.EventQueue.Entry).dispatch()
    }

    /**
     * Only use cases whose attached flag is true pass the filter.
     */
    override fun filter(flag: androidx.camera.core.impl.UseCaseAttachState.UseCaseAttachInfo): Boolean = flag.attached

    /**
     * Returns 1 for names starting with OMX.google or c2.android, -1 for the one named decoder on
     * SDK below 26, and 0 for all others.
     */
    override fun getCodecPriority(o: Any): Int {
        val descriptor: codec.CodecDescriptor = o as codec.CodecDescriptor
        val str: String = descriptor.name
        var isPlatformCodec: Boolean = false
        if (str.startsWith("OMX.google")) {
            isPlatformCodec = true
        }
        if (str.startsWith("c2.android")) {
            isPlatformCodec = true
        }
        // Example: "c2.android.aac.decoder" returns 1 even on SDK 23, because the prefix check
        // runs before the SDK check.
        if (isPlatformCodec) {
            return 1
        }
        // Example: "OMX.MTK.AUDIO.DECODER.RAW" returns -1 on SDK 25 and 0 on SDK 26 and above.
        if (com.google.android.exoplayer2.util.Util.SDK_INT < 26 && str == "OMX.MTK.AUDIO.DECODER.RAW") {
            return -1
        }
        return 0
    }

    /**
     * The argument must be a core.LivePlayer.FrameListener, and its onRenderedFirstFrame is called
     * directly.
     */
    override fun invoke(o: Any) {
        (o as core.LivePlayer.FrameListener).onRenderedFirstFrame()
    }


}
