package model

import java.io.Serializable

/**
 * One line of an edited lyric: its words with their start times, and who sings it (sex b, f or m).
 */
data class LyricLine2(
    var words: ArrayList<LyricLine3> = ArrayList(),
    var sex: String? = null
) : Serializable
