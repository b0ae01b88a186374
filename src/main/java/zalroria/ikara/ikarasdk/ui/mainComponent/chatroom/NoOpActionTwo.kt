/*
 * Another callback object with an empty invoke, usable wherever an action must be supplied.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

internal object NoOpActionTwo : () -> Unit {
    override fun invoke() {
    }
}
