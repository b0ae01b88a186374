package zalroria.ikara.ikarasdk.livedata

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.FunctionAdapter

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 *
 * This LiveData only calls the observable if there's an explicit call to setValue(),
 * postValue() or call().
 *
 * Note that only one observer is going to be notified of changes.
 */
class SingleLiveEvent<T> : MutableLiveData<T?>() {

    /**
     * One flag is shared by every observer. Whichever observer sees a new value first clears it,
     * so the others skip that value.
     */
    private val mPending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T?>) {

        hasActiveObservers()

        // Deliver only values that were set since the last delivery
        super.observe(owner, ObserverWrapper(PendingObserver(observer)))
    }

    override fun postValue(value: T?) {

        // The flag is set on the calling thread before the value reaches the main thread.
        mPending.set(true)
        super.postValue(value)
    }

    @MainThread
    override fun setValue(value: T?) {

        mPending.set(true)
        super.setValue(value)
    }

    /**
     * Emits a null value.
     */
    @MainThread
    fun call() = setValue(null)

    private class ObserverWrapper<T>(
            private val function: (T) -> Unit
    ) : Observer<T>, FunctionAdapter {
        override fun equals(other: Any?) = other is Observer<*> && other is FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()

        override fun getFunctionDelegate() = function

        override fun hashCode() = getFunctionDelegate().hashCode()

        override fun onChanged(value: T) = function.invoke(value)
    }

    private inner class PendingObserver(private val observer: Observer<in T?>) : (T?) -> Unit {
        override fun invoke(o: T?) {

            // Clearing the flag on delivery stops a value from being sent twice when the owner
            // becomes active again.
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(o)
            }
        }
    }


    companion object {

        private const val TAG = "SingleLiveEvent"
    }
}
