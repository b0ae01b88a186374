/*
 * Another stateless no-op callback; calling invoke does nothing at all.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

object ChatRoomEmptyCallback : () -> Unit {
    override fun invoke() {}
}
