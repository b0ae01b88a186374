package request

import java.io.Serializable

/**
 * Hands the server what the device fetched for a video (content, compressed and Base64-encoded),
 * with the device's IP address.
 */
class ContentRequest : Serializable {
    var language: String? = null
    var videoId: String? = null
    var ip: String? = null
    var content: String? = null
}
