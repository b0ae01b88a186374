/*
 * Renews the current live room. A user who is not OWNER first sees the progress indicator of the
 * host activity. Then the view model is asked to renew the room by its id as a Long.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.LiveRoomInfo
import zalroria.ikara.ikarasdk.constant.RoomUserType

class ChatRoomRenewRoomAction(
    private val liveRoomInfo: LiveRoomInfo,
    private val fragment: ChatRoomFragment
) : () -> Unit {
    override fun invoke() {
        if (liveRoomInfo.roomUserType != RoomUserType.OWNER) {
            (fragment.requireActivity() as ChatRoomActivity).showProgress()
        }
        val id: Number = fragment.liveRoom.id
        fragment.viewModel.renewLiveRoom(id.toLong())
    }
}
