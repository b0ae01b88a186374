package response

import java.io.Serializable

/**
 * The plain answer of a server call or a Cloud Function: status OK, FAILED or NOTENOUGH
 * (RequestStatus) and a message to show.
 */
data class ApiResponse(
    val status: String? = null,
    val message: String? = null
) : Serializable
