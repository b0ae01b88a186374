/*
 * Wraps an error callback in a function object that runs it when invoked.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record

/**
 * Callback cho error action
 */
class CallbackErrorAction(
    private val callbackError: () -> Unit
) : () -> Unit {
    override fun invoke() {
        this.callbackError()
    }
}
