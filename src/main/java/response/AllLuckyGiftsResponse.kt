package response

import java.io.Serializable
import model.LuckyGift

/**
 * The lucky gift packages that can be bought.
 */
data class AllLuckyGiftsResponse(
    val luckyGifts: List<LuckyGift>? = null
) : Serializable
