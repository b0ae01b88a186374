/*
 * On a successful admin grant, hides the progress shown by SetAdminAction, shows the response
 * message and updates the user's role locally.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User as RoomUser
import response.ApiResponse
import zalroria.ikara.ikarasdk.constant.RoomUserType
import zalroria.ikara.ikarasdk.utils.ToastUtils

class SetAdminSuccessHandler (
        private val chatRoomFragment: ChatRoomFragment,
        private val userAdmin: RoomUser
) : (ApiResponse)-> Unit {
    override fun invoke(it: ApiResponse) {
    (chatRoomFragment.requireActivity() as ChatRoomActivity).hideProgress()
    ToastUtils.longToast(chatRoomFragment, it.message)
    // The first facebookId match becomes ADMIN and a missing user is skipped; the list is redrawn
    // either way.
    chatRoomFragment.firebaseViewModel.arrayUser.firstOrNull { user -> user.facebookId == userAdmin.facebookId }?.roomUserType =
            RoomUserType.ADMIN
    chatRoomFragment.updateUserOnline(chatRoomFragment.firebaseViewModel.arrayUser)
}
}
