package media.source

import android.media.MediaFormat
import java.nio.ByteBuffer
import media.track.TrackType

/** A media source read track by track. */
interface TrackProcessor {
    fun getTrackFormat(type: TrackType): MediaFormat?

    fun selectTrack(type: TrackType)

    fun canReadTrack(type: TrackType): Boolean

    /** Reads the next sample of the selected track into the chunk. */
    fun readTrack(chunk: Chunk)

    fun initialize()

    fun deinitialize()

    /** One sample: its bytes, time and whether it is a key frame. */
    class Chunk {
        @JvmField
        var buffer: ByteBuffer = ByteBuffer.allocate(0)

        @JvmField
        var timeUs: Long = 0

        @JvmField
        var keyframe: Boolean = false
    }
}
