/*
 * After a successful promotion, hides progress, shows the server's message, marks the user as
 * admin in the online list and redraws that list.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User as RoomUser
import response.ApiResponse
import zalroria.ikara.ikarasdk.constant.RoomUserType
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.ikarasdk.utils.ToastUtils

class PromoteSuccessHandler (
        private val chatRoomFragment: ChatRoomFragment,
        private val userAdmin: RoomUser
) : (Resource2.Success<ApiResponse>) -> Unit {
    override fun invoke(it: Resource2.Success<ApiResponse>) {
        (chatRoomFragment.requireActivity() as ChatRoomActivity).hideProgress()
        ToastUtils.longToast(chatRoomFragment, it.data.message)
        // Only the first facebookId match is updated; if the user has left arrayUser, nothing is
        // changed, but the list is still redrawn.
        chatRoomFragment.firebaseViewModel.arrayUser.firstOrNull { user -> user.facebookId == userAdmin.facebookId }?.roomUserType =
                RoomUserType.ADMIN
        chatRoomFragment.updateUserOnline(chatRoomFragment.firebaseViewModel.arrayUser)
    }
}
