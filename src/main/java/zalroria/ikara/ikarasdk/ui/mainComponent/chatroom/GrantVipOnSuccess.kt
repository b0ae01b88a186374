/*
 * Handles a set-VIP response from SetVipAction2: hides progress, toasts the server message, raises
 * the first arrayUser entry with the same facebookId to VIP, then redraws the online list.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User
import zalroria.ikara.ikarasdk.constant.RoomUserType
import zalroria.ikara.ikarasdk.utils.ToastUtils
import response.ApiResponse

/** Khi có kết quả set VIP, đánh dấu user lên VIP trong arrayUser */
class GrantVipOnSuccess(
    private val fragment : ChatRoomFragment2, private val userVip : User
) : ((ApiResponse) -> Unit) {
    override fun invoke(it: ApiResponse) {
        (fragment.requireActivity() as ChatRoomActivity).hideProgress()
        ToastUtils.longToast(fragment, it.message)
        fragment.firebaseViewModel.arrayUser.firstOrNull { u -> u.facebookId == userVip.facebookId }?.roomUserType = RoomUserType.VIP
        // Refreshes the online view from the list just changed in place.
        fragment.updateUserOnline(fragment.firebaseViewModel.arrayUser)
    }
}
