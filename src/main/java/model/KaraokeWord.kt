package model

import java.io.Serializable

/**
 * One sung word of a lyric line, with its start and end time in seconds.
 */
data class KaraokeWord(
    var start: Float? = null,
    var end: Float? = null,
    var text: String? = null
) : Serializable
