package request

import java.io.Serializable

/**
 * Pauses the named stream.
 */
class PauseStreamRequest : Serializable {
    var streamName: String? = null
}
