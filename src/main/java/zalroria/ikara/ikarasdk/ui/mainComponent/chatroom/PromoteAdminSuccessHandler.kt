/*
 * Applies a successful promote reply by hiding progress, toasting the reply's message, marking the
 * matching online user as ADMIN and redrawing the online user list.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.constant.RoomUserType
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.ikarasdk.utils.ToastUtils
import model.User
import response.ApiResponse

@Suppress("NOTHING_TO_INLINE")
internal class PromoteAdminSuccessHandler(
    private val fragment: ChatRoomFragment2,
    private val userAdmin: User
) : (Resource2.Success<ApiResponse>) -> Unit {
    override fun invoke(it: Resource2.Success<ApiResponse>) {
        (fragment.requireActivity() as ChatRoomActivity).hideProgress()
        ToastUtils.longToast(
            fragment, it.data.message
        )
        // Only the first user with the same facebookId is marked. If none matches, the list is
        // redrawn as it was.
        fragment.firebaseViewModel.arrayUser.find {
            it.facebookId == userAdmin.facebookId
        }?.roomUserType = RoomUserType.ADMIN
        fragment.updateUserOnline(fragment.firebaseViewModel.arrayUser)
    }
}
