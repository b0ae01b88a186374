package response

import java.io.Serializable
import model.Gift

/**
 * The gift taken from a lucky gift; with no gift left, only the message.
 */
data class TakeLuckyGiftResponse(
    val gift: Gift? = null,
    val message: String? = null
) : Serializable
