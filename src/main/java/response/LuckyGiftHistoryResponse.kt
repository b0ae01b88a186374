package response

import java.io.Serializable
import model.LuckyGift2

/**
 * Who took which gift from a lucky gift, with a message to show.
 */
data class LuckyGiftHistoryResponse(
    val luckyGiftsHistory: ArrayList<LuckyGift2>? = null,
    val message: String? = null
) : Serializable
