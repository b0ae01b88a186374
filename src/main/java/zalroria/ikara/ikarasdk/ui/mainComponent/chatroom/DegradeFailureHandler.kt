/*
 * On a failed degrade response, hides the progress and shows the response message as a long toast,
 * then sets the matching room user to RoomUserType.USER and redraws the online list.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User
import response.ApiResponse
import zalroria.ikara.ikarasdk.constant.RoomUserType
import zalroria.ikara.ikarasdk.utils.ToastUtils

class DegradeFailureHandler(
    private val fragment: ChatRoomFragment,
    private val userAdmin: User
) : (ApiResponse) -> Unit {
    override fun invoke(result: ApiResponse) {
        (fragment.requireActivity() as ChatRoomActivity).hideProgress()
        ToastUtils.longToast(fragment, result.message)
        // Users are matched by facebookId; when none matches, nothing is changed but the list is
        // still redrawn.
        val roomUser =
            fragment.firebaseViewModel.arrayUser.find { it.facebookId == userAdmin.facebookId }
        roomUser?.roomUserType = RoomUserType.USER
        fragment.updateUserOnline(fragment.firebaseViewModel.arrayUser)
    }
}
