package response

import java.io.Serializable
import model.Gift

/**
 * The gifts that can be sent in a live room.
 */
data class GiftList(
    val gifts: List<Gift> = emptyList()
) : Serializable
