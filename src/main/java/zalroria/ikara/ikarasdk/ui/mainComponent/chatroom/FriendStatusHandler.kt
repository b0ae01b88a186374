/*
 * Passes a loaded friend status to the fragment's user dialog, if one exists, with a flag telling
 * whether that dialog's user is the current user.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User
import response.FriendsStatusResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

class FriendStatusHandler(
    private val fragment: ChatRoomFragment,
    private val userInfo: User
) : (Resource2.Success<out FriendsStatusResponse>) -> Unit {

    override fun invoke(it: Resource2.Success<out FriendsStatusResponse>) {
        fragment.userDialog?.setInfoFriendStatus(
            it.data,
            userInfo.facebookId == fragment.user.facebookId
        )
    }
}
