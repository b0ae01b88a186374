package k7

import kotlin.math.roundToLong

/** Number helpers for the lyric and record screens. */
object LogHelper {
    fun roundToLong(value: Double): Long = value.roundToLong()

    fun floor(value: Double): Double = kotlin.math.floor(value)

    /** Takes a finished call's result, which nothing needs. */
    fun s(result: Any?) {}
}
