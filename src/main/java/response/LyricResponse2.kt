package response

import java.io.Serializable

/**
 * The content of a lyric asked for by its key.
 */
data class LyricResponse2(
    val content: String? = null
) : Serializable
