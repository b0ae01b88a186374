/*
 * Opens the wallet according to room role. An owner goes through onOpenToFlutter with
 * OpenWalletAction. Any other user has the expired dialog dismissed, the wallet opened with false
 * and deleteAll run.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.IkaraSdk
import zalroria.ikara.ikarasdk.constant.RoomUserType

internal class RoomUserWalletAction(private val fragment: ChatRoomFragment2) : () -> Unit {
    override fun invoke() {
        if (fragment.user.roomUserType != RoomUserType.OWNER) {
            fragment.expiredDialog?.dismissDialog()
        }
        if (fragment.user.roomUserType == RoomUserType.OWNER) {
            // Owners get the wallet opened with true and the room hidden through OpenWalletAction,
            // at whatever point onOpenToFlutter invokes it.
            fragment.onOpenToFlutter(
                OpenWalletAction(
                    fragment = fragment,
                ),
            )
        } else {
            IkaraSdk.findKaraokeSDKChatRoomListener()?.openWallet(false)
            fragment.deleteAll()
        }
    }
}
