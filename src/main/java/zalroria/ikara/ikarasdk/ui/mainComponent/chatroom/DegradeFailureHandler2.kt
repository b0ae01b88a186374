/*
 * Resolves an admin-cancel request by setting the matching user in the fragment's online list back
 * to ADMIN and redrawing that list. It does this for every response; only the toast text depends
 * on it.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User as RoomUser
import response.ApiResponse
import zalroria.ikara.ikarasdk.constant.RoomUserType
import zalroria.ikara.ikarasdk.utils.ToastUtils

class DegradeFailureHandler2 (
        private val chatRoomFragment: ChatRoomFragment,
        private val userAdmin: RoomUser
) : (ApiResponse) -> Unit {
    /**
     * Every ApiResponse emitted lands here. It closes the progress opened by CancelAdminAction and
     * toasts the server message.
     */
    override fun invoke(it: ApiResponse) {
    (chatRoomFragment.requireActivity() as ChatRoomActivity).hideProgress()
    ToastUtils.longToast(chatRoomFragment, it.message)
    // Matches by facebookId; if no user has it, nothing changes, but the list is still redrawn.
    chatRoomFragment.firebaseViewModel.arrayUser.firstOrNull { user -> user.facebookId == userAdmin.facebookId }?.roomUserType =
            RoomUserType.ADMIN
    chatRoomFragment.updateUserOnline(chatRoomFragment.firebaseViewModel.arrayUser)
}
}
