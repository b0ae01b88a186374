package model

import java.io.Serializable

/**
 * A lyric of a song. content holds the timed lines as JSON (a LyricsObject); type 1 marks a
 * lyric with word timings.
 */
data class Lyric(
    var key: String? = null,
    var privatedId: String? = null,
    var content: String? = null,
    var type: Long? = null,
    var gender: String? = null
) : Serializable
