/*
 * Handles dismissing the cover-room dialog: a non-owner also triggers the SDK listener's onFinish
 * and closes the activity, and in every case the dialog is then dismissed.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.LiveRoomInfo
import zalroria.ikara.ikarasdk.IkaraSdk
import zalroria.ikara.ikarasdk.constant.RoomUserType

class CoverRoomDismissAction(
    private val roomInfo: LiveRoomInfo,
    private val fragment: ChatRoomFragment2
) : Function0<Unit> {

    override fun invoke() {

        if (roomInfo.roomUserType != RoomUserType.OWNER) {

            IkaraSdk.findKaraokeSDKChatRoomListener()?.onFinish()
            fragment.closeActivity()

        }

        // This runs for owners and non-owners, after any close.
        fragment.coverRoomDialog?.dismissDialog()

    }

}
