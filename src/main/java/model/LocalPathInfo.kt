package model

import java.io.Serializable

/**
 * Where a finished take lies on the device: the vocal (PCM) and, for camera takes, the video,
 * with the vocal/beat sound ratio and the DeepAR sticker used.
 */
data class LocalPathInfo(
    var localVocalPath: String? = null,
    var localVideoPath: String? = null,
    var soundRatio: Float? = null,
    var stickerDeepArId: String? = null
) : Serializable
