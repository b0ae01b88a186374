/*
 * Private singleton callback with no arguments whose invoke does nothing and returns Unit.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

private object ChatRoomFragmentEmptyAction : () -> Unit {
    override fun invoke() {}
}
