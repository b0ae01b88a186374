/*
 * Builds Flow and LiveData pipelines around Resource2 results from network calls, and wraps
 * Firebase Realtime Database listeners as callback flows. In the cached builders, a network result
 * is checked first: a Success is saved through the caller's callback and then the local database
 * source is followed, while an ErrorResult is rebuilt for the output type. The combine variants
 * run each call through resultFlowNoCache and use getFirstResultFailure to report errors. retryIO
 * retries a call with growing delays. The Firebase helpers attach a listener when collection
 * starts and remove it in awaitClose.
 */
package zalroria.ikara.ikarasdk.core.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import java.io.IOException
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource
import zalroria.ikara.ikarasdk.core.data.Resource2 as Result

/**
 * T is reified, but for a generic target such as Result<T> only the erased class is checked at
 * runtime, so the type argument itself goes unchecked.
 */
inline fun <reified T> cast(any: Any): T {
    return any as T
}

/**
 * T: type of the [Result] emitted from the database query
 * A: type of the network response
 * */
inline fun <T, A> resultFlow(
    crossinline databaseQuery: () -> Flow<T>,
    crossinline networkCall: suspend () -> Result<A>,
    crossinline saveCallResult: suspend (A) -> Unit,
    emitLoading: Boolean = true
) = flow<Result<T>> {
    // When emitLoading is true, ConfigResource is the first value, and the flow then suspends on
    // the network call before anything else is emitted.
    if (emitLoading) emit(Result.ConfigResource())
    // The database flow is only built here; it is cold, so it is first collected at emitAll, after
    // saveCallResult has finished.
    val localDb = databaseQuery().map {
        cast<Result<T>>(Result.Success(it))
    }
    val response = networkCall.invoke()
    if (response is Result.Success) {
        // data!! throws if a Success carries null data. After the save, every database value is
        // emitted wrapped in Success, and the flow does not complete while the database flow stays
        // open.
        saveCallResult(response.data!!)
        emitAll(localDb)
    } else if (response is Result.ErrorResult) {
        // A new ErrorResult is built from the response's fields because the response is a
        // Result<A> while this flow emits Result<T>. Any other response type, such as Loading,
        // emits nothing and the flow just completes.
        emit(
            Result.ErrorResult(
                response.errorId,
                response.message,
                response.code,
                response.errors,
                response.title
            )
        )
    }
}.flowOn(Dispatchers.IO)

/**
 * Network-only variant with the same order of steps, but after saving it emits the network data
 * itself as one Success and completes; loading emission is off by default here.
 */
inline fun <A> resultFlow(
    crossinline networkCall: suspend () -> Result<A>,
    crossinline saveCallResult: suspend (A) -> Unit,
    emitLoading: Boolean = false
) = flow<Result<A>> {
    if (emitLoading) emit(Result.ConfigResource())
    val response = networkCall.invoke()
    if (response is Result.Success) {
        saveCallResult(response.data!!)
        emit(Result.Success(response.data!!))
    } else if (response is Result.ErrorResult) {
        emit(
            Result.ErrorResult(
                response.errorId,
                response.message,
                response.code,
                response.errors,
                response.title
            )
        )
    }
}.flowOn(Dispatchers.IO)

/**
 * Wraps one request as a flow of at most one result, plus ConfigResource first if asked. Unlike
 * the builders above, it passes Loading through; any other type emits nothing.
 */
fun <A> resultFlowNoCache(
    request: suspend () -> Result<A>,
    emitLoading: Boolean = false
) = flow<Result<A>> {
    if (emitLoading) {
        emit(Result.ConfigResource())
    }
    val response = request.invoke()
    if (response is Result.Success) {
        emit(Result.Success(response.data!!))
    } else if (response is Result.Loading) {
        emit(Result.Loading())
    } else if (response is Result.ErrorResult) {
        emit(
            Result.ErrorResult(
                response.errorId,
                response.message,
                response.code,
                response.errors,
                response.title
            )
        )
    }
}.flowOn(Dispatchers.IO)

/**
 * LiveData counterpart of the database resultFlow that always emits ConfigResource first; the
 * liveData builder runs this block on Dispatchers.IO once the LiveData has an active observer.
 */
inline fun <T, A> resultLiveData(
    crossinline databaseQuery: () -> LiveData<T>,
    crossinline networkCall: suspend () -> Result<A>,
    crossinline saveCallResult: suspend (A) -> Unit
): LiveData<Result<T>> = liveData(Dispatchers.IO) {
    emit(Result.ConfigResource())
    val source = databaseQuery.invoke().map {
        cast<Result<T>>(Result.Success(it))
    }
    val response = networkCall.invoke()
    if (response is Result.Success) {
        saveCallResult(response.data!!)
        // emitSource makes the database source's values this LiveData's values from here on; after
        // an ErrorResult the source is never attached.
        emitSource(source)
    } else if (response is Result.ErrorResult) {
        emit(
            Result.ErrorResult(
                response.errorId,
                response.message,
                response.code,
                response.errors,
                response.title
            )
        )
    }
}

/**
 * Emits ConfigResource, then the network result unchanged whatever its type, so Loading and
 * ErrorResult reach observers as they are.
 */
inline fun <T> resultLiveDataNoCache(
    crossinline networkCall: suspend () -> Result<T>
): LiveData<Result<T>> = liveData(Dispatchers.IO) {
    emit(Result.ConfigResource())
    val response = networkCall.invoke()
    emit(response)
}

/**
 * Saves only a Success, and nothing is returned, so the caller cannot tell an error from a
 * success, only that the call has finished.
 */
suspend inline fun <T> resultNoLiveData(
    crossinline networkCall: suspend () -> Result<T>,
    crossinline saveCallResult: suspend (T) -> Unit
) {
    withContext(Dispatchers.IO) {
        val response = networkCall.invoke()
        if (response is Result.Success) {
            saveCallResult(response.data!!)
        }
    }
}

/**
 * Retry logic:
 * @param times number of retries
 * @param initialDelay initial delay in milliseconds
 * @param maxDelay maximum delay in milliseconds
 * @param factor delay multiplier
 * @param block function executing network call
 * */
suspend fun <T> retryIO(
    times: Int = 3,
    initialDelay: Long = 100, // 0.1 second
    maxDelay: Long = 1000,    // 1 second
    factor: Double = 2.0,
    block: suspend () -> Result<T>
): Result<T> {
    var currentDelay = initialDelay
    // Makes times - 1 guarded attempts and then one final attempt, so times = 3 gives three calls
    // in all and times <= 1 gives just the final one. With the defaults the waits are 100 ms and
    // then 200 ms; a longer run is capped, e.g. 800 × 2 = 1600 becomes 1000.
    repeat(times - 1) {
        // Only IOException is caught; any other exception thrown by block ends retryIO at once.
        try {
            val response = block()
            // ErrorResult and every other type fall through to the delay and are retried.
            if (response is Result.Success || response is Result.Loading)
                return response
        } catch (e: IOException) {
            e.printStackTrace()
        }
        delay(currentDelay)
        currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
    }

    fun <A> getFirebaseDataDirect(
        reference: DatabaseReference,
        directTransform: (DataSnapshot) -> A
    ) = callbackFlow<A> {
        val postListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val t = directTransform.invoke(snapshot)
                trySend(t)
            }

            override fun onCancelled(error: DatabaseError) {
                close()
            }
        }
        reference.keepSynced(true)
        reference.addValueEventListener(postListener)
        awaitClose {
            reference.removeEventListener(postListener)
        }
    }

    // The last attempt's result is returned whatever it is, and an IOException from it reaches the
    // caller.
    return block() // return after last attempt
}

/**
 * Turns each value event at this reference into one Result from the caller's mapper; the listener
 * stays attached until the collector cancels, when awaitClose removes it.
 */
fun <A> DatabaseReference.getFirebaseData(
    onDataChange: (DataSnapshot) -> Result<A>

) = callbackFlow<Result<A>> {
    val reference = this@getFirebaseData
    val postListener = object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            val resource = onDataChange.invoke(snapshot)
            // trySend does not suspend the Firebase callback; if the channel cannot take the
            // value, that value is dropped.
            trySend(resource)
        }

        override fun onCancelled(error: DatabaseError) {
            // A cancelled read becomes an ErrorResult with the numeric code as text; the channel
            // is not closed here, so the collector keeps waiting.
            trySend(Result.ErrorResult(errorId = error.code.toString(), message = error.message))
        }
    }
    reference.addValueEventListener(postListener)
    awaitClose {
        reference.removeEventListener(postListener)
    }
}

/**
 * Same as the DatabaseReference version but for a Query, so any ordering or limits set on the
 * query shape the snapshots passed to the mapper.
 */
fun <A> Query.getFirebaseData(
    onDataChange: (DataSnapshot) -> Result<A>

) = callbackFlow<Result<A>> {
    val reference = this@getFirebaseData
    val postListener = object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            val resource = onDataChange.invoke(snapshot)
            trySend(resource)
        }

        override fun onCancelled(error: DatabaseError) {
            trySend(Result.ErrorResult(errorId = error.code.toString(), message = error.message))
        }
    }
    reference.addValueEventListener(postListener)
    awaitClose {
        reference.removeEventListener(postListener)
    }
}

/**
 * Emits the mapper's raw value with no Result wrapper, so a failure cannot be sent as data and
 * ends the flow instead.
 */
fun <A> DatabaseReference.getFirebaseDataDirect(
    directTransform: (DataSnapshot) -> A
) = callbackFlow<A> {
    val reference = this@getFirebaseDataDirect
    val postListener = object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            val t = directTransform.invoke(snapshot)
            trySend(t)
        }

        override fun onCancelled(error: DatabaseError) {
            // The database stops the read; the flow ends, so its collector is not left waiting.
            close()
        }
    }
    // keepSynced(true) keeps this location synced in the client's local cache; awaitClose removes
    // only the listener.
    reference.keepSynced(true)
    reference.addValueEventListener(postListener)
    awaitClose {
        reference.removeEventListener(postListener)
    }
}

/**
 * Reports child-level changes one at a time rather than whole snapshots, so collectors receive
 * changes and must keep their own list.
 */
fun <A> Query.getFirebaseDataItem(
    onChildAdded: (DataSnapshot) -> Resource<A>?,
    onChildRemoved: (DataSnapshot) -> Resource<A>?,
    onChildChanged: (DataSnapshot) -> Resource<A>?
) = callbackFlow<Resource<A>> {
    val reference = this@getFirebaseDataItem
    val postListener = object : ChildEventListener {
        override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
            val t = onChildAdded.invoke(snapshot)
            // A null from a callback means the event is skipped. Moved children emit nothing;
            // cancellation emits an ErrorResult.
            if (t != null) {
                trySend(t)
            }
        }

        override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
            val t = onChildChanged.invoke(snapshot)
            if (t != null) {
                trySend(t)
            }
        }

        override fun onChildRemoved(snapshot: DataSnapshot) {
            val t = onChildRemoved.invoke(snapshot)
            if (t != null) {
                trySend(t)
            }
        }

        override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {
        }

        override fun onCancelled(error: DatabaseError) {
            // As in getFirebaseData, cancellation sends an error without closing the channel.
            trySend(Resource.ErrorResult(errorId = error.code.toString(), message = error.message))
        }
    }
    reference.addChildEventListener(postListener)
    awaitClose {
        reference.removeEventListener(postListener)
    }
}

/**
 * Runs two network calls and combines their results. If both succeed, the two values are saved in
 * one call and the local database is then followed. If either is an ErrorResult, the first failure
 * in call order is emitted.
 */
fun <R, T1, T2> resultCombineFlow(
    databaseQuery: () -> Flow<Result<R>>,
    saveCallResult: suspend (T1?, T2?) -> Unit,
    networkCallFirst: suspend () -> Result<T1>,
    networkCallSecond: suspend () -> Result<T2>,
    emitLoading: Boolean = true
) = flow<Result<R>> {
    if (emitLoading) emit(Result.ConfigResource())
    // databaseQuery already yields Result values, so this map only casts them; the three-call
    // version instead wraps plain values in Success.
    val localDb = databaseQuery.invoke().map {
        cast<Result<R>>(it)
    }

    // combine runs its block only after both flows have emitted, and each emits at most once, so
    // the block runs at most once. A pair such as Loading and Success matches neither branch, and
    // nothing more is emitted.
    combine(
        listOf(
            resultFlowNoCache(networkCallFirst),
            resultFlowNoCache(networkCallSecond)
        )
    ) { it }.collect { results ->
        val first = results[0]
        val second = results[1]
        // Save and switch to the local source only once both calls succeeded
        if (first is Result.Success && second is Result.Success) {
            @Suppress("UNCHECKED_CAST")
            saveCallResult(first.data as T1?, second.data as T2?)
            // emitAll runs inside collect, so this flow follows the database updates and does not
            // complete while that source stays open.
            emitAll(localDb)
        } else if (first is Result.ErrorResult || second is Result.ErrorResult) {
            // Example: results [Success, ErrorResult(e)] emit a copy of e typed as Result<R>.
            emit(getFirstResultFailure(*results))
        }
    }
}.flowOn(Dispatchers.IO)

/**
 * Three-call form of the above; here databaseQuery returns plain R values, which are wrapped in
 * Success before being emitted.
 */
fun <R, T1, T2, T3> resultCombineFlow(
    databaseQuery: () -> Flow<R>,
    saveCallResult: suspend (T1?, T2?, T3?) -> Unit,
    networkCallFirst: suspend () -> Result<T1>,
    networkCallSecond: suspend () -> Result<T2>,
    networkCallThird: suspend () -> Result<T3>,
    emitLoading: Boolean = true
) = flow<Result<R>> {
    if (emitLoading) emit(Result.ConfigResource())
    val localDb = databaseQuery.invoke().map {
        cast<Result<R>>(Result.Success(it))
    }

    combine(
        listOf(
            resultFlowNoCache(networkCallFirst),
            resultFlowNoCache(networkCallSecond),
            resultFlowNoCache(networkCallThird)
        )
    ) { it }.collect { results ->
        val first = results[0]
        val second = results[1]
        val third = results[2]
        // Save and switch to the local source only once all calls succeeded
        if (first is Result.Success && second is Result.Success && third is Result.Success) {
            @Suppress("UNCHECKED_CAST")
            saveCallResult(first.data as T1?, second.data as T2?, third.data as T3?)
            emitAll(localDb)
        } else if (first is Result.ErrorResult || second is Result.ErrorResult || third is Result.ErrorResult) {
            emit(getFirstResultFailure(*results))
        }
    }
}.flowOn(Dispatchers.IO)

/**
 * Copies the first ErrorResult's fields into a new ErrorResult of the caller's type. Both callers
 * call it only when at least one element is an ErrorResult; if none is, the cast of the null from
 * firstOrNull throws.
 */
fun <T> getFirstResultFailure(vararg results: Result<*>): Result.ErrorResult<T> {
    val firstResultFailure = results.firstOrNull { it is Result.ErrorResult<*> }
    // This cast also smart-casts firstResultFailure, so its fields can be read below.
    firstResultFailure as Result.ErrorResult<*>
    return Result.ErrorResult(
        errorId = firstResultFailure.errorId,
        message = firstResultFailure.message,
        code = firstResultFailure.code,
        errors = firstResultFailure.errors,
        title = firstResultFailure.title
    )
}

/**
 * Emits an array of the calls' results, in the same order as networkCalls, once every flow has
 * emitted. With emitLoading left false, each flow emits at most once, so the array normally
 * appears once. A call whose result is not Success, Loading or ErrorResult leaves its flow empty,
 * and then no array is emitted.
 */
fun <A> resultCombineFlowsNotCached(vararg networkCalls: suspend () -> Result<A>): Flow<Array<Result<A>>> {
    return combine(networkCalls.map {
        resultFlowNoCache(it)
    }) { t -> t }
}
