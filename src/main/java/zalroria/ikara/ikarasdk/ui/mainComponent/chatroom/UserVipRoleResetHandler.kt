/*
 * Finishes a request about one VIP user. It hides progress, and on success it shows the message,
 * demotes that user to USER in the online list and redraws the list.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User
import response.ApiResponse
import zalroria.ikara.ikarasdk.constant.RoomUserType
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.ikarasdk.utils.ToastUtils

class UserVipRoleResetHandler(private val fragment: YoKaraBaseLiveRoomFragment, private val userVip: User) : Function1<Resource2<ApiResponse>, Unit> {
    override fun invoke(result: Resource2<ApiResponse>) {
        (fragment.requireActivity() as ChatRoomActivity).hideProgress()
        when (result) {
            is Resource2.Success -> {
                ToastUtils.longToast(fragment, result.data.message)
                // Users are matched by facebookId and only the first match changes; with no match
                // the list is redrawn unchanged.
                fragment.firebaseViewModel.arrayUser.firstOrNull { it.facebookId == userVip.facebookId }?.roomUserType = RoomUserType.USER
                fragment.updateUserOnline(fragment.firebaseViewModel.arrayUser)
            }
            else -> {}
        }
    }
}
