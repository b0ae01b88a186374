package zalroria.ikara.ikarasdk.livedata

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * Replaces the owner's observers with one for the next request's results. The result still held
 * from an earlier request, which a started owner is handed while registering, is skipped.
 */
@MainThread
fun <T> LiveData<T>.observeNewResults(owner: LifecycleOwner, onResult: (T) -> Unit) {
    var registering = true
    removeObservers(owner)
    observe(owner) { if (!registering) onResult(it) }
    registering = false
}
