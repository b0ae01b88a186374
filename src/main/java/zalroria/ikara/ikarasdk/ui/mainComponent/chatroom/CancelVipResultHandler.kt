/*
 * Handles the cancel-VIP response: hides the progress indicator, shows the server message as a
 * long toast, marks the matching online user as a regular user and redraws the online list.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User
import response.ApiResponse
import zalroria.ikara.ikarasdk.constant.RoomUserType
import zalroria.ikara.ikarasdk.utils.longToast

class CancelVipResultHandler(
    private val fragment: ChatRoomFragment,
    private val userVip: User
) : (ApiResponse) -> Unit {

    override fun invoke(it: ApiResponse) {
        val activity = fragment.requireActivity() as ChatRoomActivity
        activity.hideProgress()
        fragment.longToast(it.message)
        // Reflect the new role in the local list of online users
        fragment.firebaseViewModel.arrayUser.find {user ->
            user.facebookId == userVip.facebookId
        }?.let { u ->
            u.roomUserType = RoomUserType.USER
        }
        // Runs even when no entry matched the facebookId, in which case the list is redrawn
        // unchanged.
        fragment.updateUserOnline(fragment.firebaseViewModel.arrayUser)
    }
}
