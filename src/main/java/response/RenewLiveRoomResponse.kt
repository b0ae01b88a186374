package response

import java.io.Serializable

/**
 * The answer to renewing a room: status (RequestStatus), message and the new expiry date.
 */
data class RenewLiveRoomResponse(
    val status: String? = null,
    val message: String? = null,
    val expiredDate: Long? = null
) : Serializable
