package model

import java.io.Serializable

/**
 * A timed lyric: its lines in order.
 */
data class LyricsObject(
    var lines: ArrayList<LyricLine2> = ArrayList()
) : Serializable
