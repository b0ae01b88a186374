/*
 * Success callback that hands loaded friend-status data to the fragment's lucky-gift dialog. The
 * result is dropped when that dialog is null.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.FriendsStatusResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

class ChatRoomFragmentFriendStatusHandler(
    private val fragment: ChatRoomFragment2
) : (Resource2.Success<FriendsStatusResponse>) -> Unit {
    override fun invoke(it: Resource2.Success<FriendsStatusResponse>) {
        fragment.userGiveLuckyGiftDialog?.setFriendStatus(it.data)
    }
}
