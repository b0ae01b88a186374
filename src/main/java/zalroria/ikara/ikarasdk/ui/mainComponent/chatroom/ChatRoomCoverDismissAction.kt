/*
 * For a user who is not OWNER, notifies the SDK chat-room listener that the room finished and
 * closes the activity. In every case it then dismisses coverRoomDialog, if that dialog is
 * non-null.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.LiveRoomInfo
import zalroria.ikara.ikarasdk.IkaraSdk
import zalroria.ikara.ikarasdk.constant.RoomUserType

class ChatRoomCoverDismissAction(
    private val liveRoomInfo: LiveRoomInfo,
    private val fragment: ChatRoomFragment
) : () -> Unit {
    override fun invoke() {
        if (liveRoomInfo.roomUserType != RoomUserType.OWNER) {
            IkaraSdk.findKaraokeSDKChatRoomListener()?.onFinish()
            fragment.closeActivity()
        }

        fragment.coverRoomDialog?.dismissDialog()
    }
}
