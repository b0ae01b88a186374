/*
 * Applies a successful demote reply by hiding progress, toasting the reply's message, setting the
 * matching online user's room type to USER and passing the whole user list to the fragment to
 * redraw.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.constant.RoomUserType
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.ikarasdk.utils.ToastUtils
import model.User
import response.ApiResponse

@Suppress("NOTHING_TO_INLINE")
internal class DemoteAdminSuccessHandler(
    private val fragment: ChatRoomFragment2,
    private val userAdmin: User
) : (Resource2.Success<ApiResponse>) -> Unit {
    override fun invoke(it: Resource2.Success<ApiResponse>) {
        (fragment.requireActivity() as ChatRoomActivity).hideProgress()
        ToastUtils.longToast(
            fragment,
            it.data.message
        )
        // Only the first entry with this facebookId changes. If there is none, the list is still
        // redrawn unchanged.
        fragment.firebaseViewModel.arrayUser.find {
            it.facebookId == userAdmin.facebookId
        }?.roomUserType = RoomUserType.USER
        fragment.updateUserOnline(fragment.firebaseViewModel.arrayUser)
    }
}
