package model

import java.io.Serializable

/**
 * One line of a lucky gift's history: who took which gift, and when (epoch ms).
 */
data class LuckyGift2(
    var user: User? = null,
    var gift: Gift = Gift(),
    var addTime: Long = 0
) : Serializable
