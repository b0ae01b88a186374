package response

import java.io.Serializable
import pattern.YPatternRequest

/**
 * The requests that resolve a video id into its media links.
 */
data class YtPatternResponse(
    val YTPatternRequests: ArrayList<YPatternRequest>? = null
) : Serializable
