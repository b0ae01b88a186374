/*
 * Applies a cancel-admin reply by hiding progress, toasting the reply's message, setting the
 * matching online user's room type to USER and redrawing the online list.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.constant.RoomUserType
import zalroria.ikara.ikarasdk.utils.ToastUtils
import model.User
import response.ApiResponse

@Suppress("NOTHING_TO_INLINE")
internal class CancelAdminSuccessHandler(
    private val fragment: ChatRoomFragment2,
    private val userAdmin: User
) : (ApiResponse) -> Unit {
    override fun invoke(apiResponse: ApiResponse) {
        (fragment.requireActivity() as ChatRoomActivity).hideProgress()
        ToastUtils.longToast(fragment, apiResponse.message)
        // The user is matched by facebookId. If nothing matches, find gives null and no type
        // changes, but the list is still redrawn.
        fragment.firebaseViewModel.arrayUser.find {
            it.facebookId == userAdmin.facebookId
        }?.roomUserType = RoomUserType.USER
        fragment.updateUserOnline(fragment.firebaseViewModel.arrayUser)
    }
}
