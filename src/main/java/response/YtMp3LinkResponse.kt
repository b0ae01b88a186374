package response

import java.io.Serializable

/**
 * The server's answer with the mp3 link of a video, carried as is.
 */
class YtMp3LinkResponse(val url: String? = null) : Serializable
