package model

import java.io.Serializable

/**
 * A beat the host is downloading for the room's queue. recordingId is set for a duet; a message
 * means the download failed.
 */
data class DownloadingBeat(
    var id: String? = null,
    var songId: String? = null,
    var songName: String? = null,
    var singerName: String? = null,
    var thumbnail: String? = null,
    var recordingId: String? = null,
    var percent: Int? = null,
    var message: String? = null,
    var mp4Link: String? = null,
    var typeLyric: Int? = null
) : Serializable
