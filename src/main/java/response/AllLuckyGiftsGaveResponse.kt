package response

import java.io.Serializable
import model.LuckyGiftGave

/**
 * The lucky gifts given to a user that can still be taken.
 */
data class AllLuckyGiftsGaveResponse(
    val luckyGiftsGave: List<LuckyGiftGave>? = null
) : Serializable
