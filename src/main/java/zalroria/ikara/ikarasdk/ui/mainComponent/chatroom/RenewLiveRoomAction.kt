/*
 * Asks the view model to renew the fragment's live room by its id. A non-owner sees the activity's
 * progress indicator first.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.LiveRoomInfo
import zalroria.ikara.ikarasdk.constant.RoomUserType

class RenewLiveRoomAction(
    private val roomInfo: LiveRoomInfo,
    private val fragment: ChatRoomFragment2
) : Function0<Unit> {

    override fun invoke() {

        if (roomInfo.roomUserType != RoomUserType.OWNER)
        (fragment.requireActivity() as ChatRoomActivity).showProgress()

        // This call is outside the if, so owners renew too; the room id is converted to Long.
        fragment.viewModel.renewLiveRoom(fragment.liveRoom.id.toLong())

    }

}
