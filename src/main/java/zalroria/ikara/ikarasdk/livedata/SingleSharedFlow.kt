/*
 * Wraps a MutableSharedFlow for one-shot events: callers read them through the read-only events
 * flow, and emit, tryEmit, call and tryCall push values in.
 */
package zalroria.ikara.ikarasdk.livedata

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * A shared flow for one-shot events that drops the oldest event when its buffer overflows.
 */
class SingleSharedFlow<T> {


    /**
     * With no replay, events sent while nobody collects are lost. The one-slot buffer with
     * DROP_OLDEST means emit never suspends and tryEmit never fails.
     */
    private val _events: MutableSharedFlow<T> =
        MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val events: SharedFlow<T> = _events.asSharedFlow()


    suspend fun emit(event: T) = _events.emit(event)


    fun tryEmit(event: T) = _events.tryEmit(event)


    suspend fun call() = emit(Unit as T)


    fun tryCall() = tryEmit(Unit as T)


    companion object {

        private const val TAG = "SingleSharedFlow"
    }
}
