package response

import java.io.Serializable
import model.User

/**
 * The users the current user follows, with their online status.
 */
data class FollowingStatusResponse(
    val users: List<User>? = null
) : Serializable
