package request

import java.io.Serializable

/**
 * Ends the named stream on the server.
 */
class DestroyStreamRequest : Serializable {
    var streamName: String? = null
}
