package model

/**
 * Progress of a beat download for a recording (id is the local recording id). A message means
 * the download failed; at 100 percent the file paths and links are set.
 */
data class DownloadBeatPercent(
    var id: Long? = null,
    var percent: Int = 0,
    var message: String? = null,
    var mp3Path: String? = null,
    var mp4Link: String? = null,
    var songUrl: String? = null
)
