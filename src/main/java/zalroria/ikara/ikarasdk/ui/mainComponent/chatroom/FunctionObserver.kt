package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(private val function: Function1<T, Unit>) : Observer<T?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    /**
     * Equal to any Observer that is also a FunctionAdapter with the same delegate, so a new
     * wrapper around the same function matches an existing one.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    // A null value reaches the function as it is; a function that takes no null throws.
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(it: T?) {
        function.invoke(it as T)
    }
}
