package response

import java.io.Serializable

/**
 * The answer to joining a room (v11-AddUserOnline) or renewing it: the user's rank in the room
 * and whether the room has expired.
 */
data class LiveRoomInfo(
    val status: String? = null,
    val message: String? = null,
    val roomUserType: String? = null,
    val roomIsExpired: Boolean? = null
) : Serializable
