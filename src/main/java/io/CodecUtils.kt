package io

import android.media.MediaCodec
import android.media.MediaFormat
import media.track.TrackType

object CodecUtils {
    /** A format is complete when it has a MIME type and the keys its track type needs. */
    @JvmStatic
    fun isFormatComplete(type: TrackType, format: MediaFormat): Boolean {
        if (!format.containsKey(MediaFormat.KEY_MIME)) return false
        return when (type) {
            TrackType.VIDEO -> format.containsKey(MediaFormat.KEY_WIDTH) &&
                format.containsKey(MediaFormat.KEY_HEIGHT) &&
                format.containsKey(MediaFormat.KEY_FRAME_RATE)
            TrackType.AUDIO -> format.containsKey(MediaFormat.KEY_CHANNEL_COUNT) &&
                format.containsKey(MediaFormat.KEY_SAMPLE_RATE)
        }
    }

    /**
     * Drains one output of the decoder: its format once the decoder reports it, else null
     * (a decoded buffer is released unrendered).
     */
    @JvmStatic
    fun getOutputFormat(decoder: MediaCodec, handle: DecoderHandle, info: MediaCodec.BufferInfo): MediaFormat? {
        val result = decoder.dequeueOutputBuffer(info, 0)
        return when {
            result == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> decoder.outputFormat
            result >= 0 -> {
                decoder.releaseOutputBuffer(result, false)
                null
            }
            else -> null
        }
    }
}
