package model

import java.io.Serializable

/**
 * Where a take lies on the device: the vocal (PCM), the beat and, for camera takes, the video,
 * with the vocal/beat sound ratio and the DeepAR sticker used; after mixing, the mixed audio and
 * video.
 */
data class LocalPathInfo(
    var localVocalPath: String? = null,
    var localVideoPath: String? = null,
    var localBeatPath: String? = null,
    var localAudioMixPath: String? = null,
    var localVideoMixPath: String? = null,
    var soundRatio: Float? = null,
    var stickerDeepArId: String? = null
) : Serializable
