package yt

import cy.Mp4LinkResponse
import java.io.Serializable

/**
 * The mp4 links found for a video, best first.
 */
data class YtMp4Respone(
    val videos: List<Mp4LinkResponse> = emptyList()
) : Serializable
