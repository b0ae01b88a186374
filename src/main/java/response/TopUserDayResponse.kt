package response

import java.io.Serializable
import model.User

/**
 * The top gift givers of a room for a day, week or month, one page at a time; cursor asks for the
 * next page and is null on the last.
 */
data class TopUserDayResponse(
    val users: ArrayList<User> = ArrayList(),
    val cursor: String? = null
) : Serializable
