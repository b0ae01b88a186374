package media.strategy

import android.media.MediaFormat
import media.track.TranscodeStrategy

/** Fills the output format from the source formats and says what to do with the track. */
interface TrackStrategy {
    fun createOutputFormat(outputFormat: MediaFormat, inputFormats: List<MediaFormat>): TranscodeStrategy
}
