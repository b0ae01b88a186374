/*
 * Adapts a given no-argument function into a callback object that runs it.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

internal class CallbackAction(
    private val onFunctionHandle: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onFunctionHandle.invoke()
    }
}
