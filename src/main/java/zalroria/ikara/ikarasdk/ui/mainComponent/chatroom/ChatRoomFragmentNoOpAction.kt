/*
 * Private singleton callback with no arguments that has no effect when invoked.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

private object ChatRoomFragmentNoOpAction : () -> Unit {
    override fun invoke() {}
}
