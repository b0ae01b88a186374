/*
 * Builds shared flows with no replay, so an event reaches only current collectors; zero extra
 * capacity allows only BufferOverflow.SUSPEND.
 */
package util

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/** Shared flows for one-shot events. */
object LogHelper {
    fun <T> d(extraBufferCapacity: Int, onBufferOverflow: BufferOverflow): MutableSharedFlow<T> =
        MutableSharedFlow(replay = 0, extraBufferCapacity = extraBufferCapacity, onBufferOverflow = onBufferOverflow)
}
