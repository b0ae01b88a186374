package model

/**
 * Where the live song's playback stands: position and duration in ms, and in audio frames.
 */
data class LiveStreamPosition(
    var duration: Int,
    var position: Int,
    var durationFrame: Long,
    var positionFrame: Long
)
