package model

import java.io.Serializable

/**
 * A gift of the shop. type is STATIC, ANIMATED or COMBO; buyPrice is in coins; noItem
 * is how many were given.
 */
data class Gift(
    var id: String? = null,
    var name: String? = null,
    var type: String? = null,
    var tag: String? = null,
    var url: String? = null,
    var animatedUrl: String? = null,
    var buyPrice: Long? = null,
    var noItem: Long = 0
) : Serializable
