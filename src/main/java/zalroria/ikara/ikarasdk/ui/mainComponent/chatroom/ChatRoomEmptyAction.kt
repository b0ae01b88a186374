/*
 * A shared no-op action object; invoking it has no effect.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

object ChatRoomEmptyAction : () -> Unit {
    override fun invoke() {}
}
