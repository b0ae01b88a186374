/*
 * When friend status loads, passes the data to the fragment's user dialog with a flag saying
 * whether the shown user is the fragment's own user.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User
import response.FriendsStatusResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

class ChatRoomFragmentFriendInfoHandler(
    private val fragment: ChatRoomFragment2,
    private val userInfo: User
) : (Resource2.Success<FriendsStatusResponse>) -> Unit {
    override fun invoke(it: Resource2.Success<FriendsStatusResponse>) {
        // The flag is true when both facebookId values are equal. If the dialog is null, the
        // result is dropped.
        fragment.userDialog?.setInfoFriendStatus(
            it.data,
            userInfo.facebookId == fragment.user.facebookId
        )
    }
}
