package model

import java.io.Serializable

/**
 * The host's device and app: the device id (userId), platform, package and language that the
 * SDK puts into every request.
 */
data class DeviceInfo(
    var userId: String? = null,
    var platform: String? = null,
    var packageName: String? = null,
    var language: String? = null
) : Serializable
