package response

import java.io.Serializable

/**
 * One status per Facebook id asked for: FRIEND, NOTFRIEND or BLOCKED.
 */
data class FriendsStatusResponse(
    val friendsStatus: List<String> = emptyList()
) : Serializable
