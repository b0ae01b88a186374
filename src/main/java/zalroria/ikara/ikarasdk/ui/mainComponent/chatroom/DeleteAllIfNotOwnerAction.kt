/*
 * Runs the fragment's deleteAll only when the current user's room role is not OWNER; for owners it
 * does nothing.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.constant.RoomUserType

internal class DeleteAllIfNotOwnerAction(private val fragment: ChatRoomFragment2) : () -> Unit {
    override fun invoke() {
        if (fragment.user.roomUserType != RoomUserType.OWNER) {
            fragment.deleteAll()
        }
    }
}
