package cy

import java.io.Serializable

/**
 * The mp4 link of a video.
 */
data class Mp4LinkResponse(
    val url: String? = null
) : Serializable
