package pattern

import java.io.Serializable

/**
 * One HTTP request of the chain that resolves a video id into media links: method, url, headers
 * and query parameters, where the text <YOUTUBEID> stands for the video id.
 */
data class YPatternRequest(
    var method: String? = null,
    var url: String? = null,
    var headers: HashMap<String, String> = HashMap(),
    var params: HashMap<String, String> = HashMap()
) : Serializable
