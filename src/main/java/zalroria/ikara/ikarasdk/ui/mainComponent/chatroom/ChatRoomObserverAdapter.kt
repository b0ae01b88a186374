/*
 * Adapts a Kotlin (T) -> Unit function into a lifecycle Observer. Equality and hashing are based
 * on the wrapped function, so two adapters around the same function compare equal.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import androidx.lifecycle.Observer

class ChatRoomObserverAdapter<T>(
    private val function: (T) -> Unit
) : Observer<T?>, kotlin.jvm.internal.FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: T?) {
        // The cast is unchecked, so a null value reaches function as it is.
        function.invoke(value as T)
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is kotlin.jvm.internal.FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
