package response

import java.io.Serializable
import model.Lyric

/**
 * The lyric the server stored for a submitted one.
 */
data class LyricResponse(
    val lyric: Lyric? = null
) : Serializable
