package response

import java.io.Serializable
import model.User

/**
 * The top gift givers of a room for a day, week or month.
 */
data class TopUserDayResponse(
    val users: ArrayList<User> = ArrayList()
) : Serializable
