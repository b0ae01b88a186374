/*
 * A shared no-argument action whose invocation does nothing.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

internal object NoOpAction2 : () -> Unit {
    override fun invoke() {

    }
}
