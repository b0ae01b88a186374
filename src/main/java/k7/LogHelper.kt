package k7

import kotlin.math.roundToLong

/** Number helpers for the lyric and record screens. */
object LogHelper {
    fun roundToLong(value: Float): Long = value.roundToLong()

    fun floor(value: Float): Float = kotlin.math.floor(value)

    /** Takes a finished call's result, which nothing needs. */
    fun s(result: Any?) {}
}
