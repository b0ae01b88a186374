package model

import java.io.Serializable

/**
 * A lucky gift package: what it costs and the gifts it holds.
 */
data class LuckyGift(
    var id: String? = null,
    var name: String? = null,
    var title: String? = null,
    var description: String? = null,
    var backgroundUrl: String? = null,
    var buyPrice: Long? = null,
    var gifts: ArrayList<Gift> = ArrayList()
) : Serializable
