/*
 * No-op action used as the second callback of the not-enough-icoin dialog.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

object ChatRoomNotEnoughEmptyAction : () -> Unit {
    override fun invoke() {}
}
