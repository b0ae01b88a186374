package model

import java.io.Serializable

/**
 * A lyric of a song, named by its key. content is plain text, or, for type 1, a LyricsObject as
 * JSON (lines with word timings); gender tells who sings a duet lyric.
 */
data class Lyric(
    var key: String? = null,
    var privatedId: String? = null,
    var content: String? = null,
    var type: Long? = null,
    var gender: String? = null
) : Serializable
