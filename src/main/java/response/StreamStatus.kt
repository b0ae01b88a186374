package response

import java.io.Serializable

/**
 * A status packet of the live-stream server, handed to the player's listener as is.
 */
class StreamStatus : Serializable
