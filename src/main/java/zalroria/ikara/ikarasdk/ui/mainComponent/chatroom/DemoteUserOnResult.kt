/*
 * Handles a cancel-VIP response: hides the progress shown by CancelVipAction2, toasts the server
 * message, lowers the matching user in arrayUser to USER in place, then redraws the online list.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User
import zalroria.ikara.ikarasdk.constant.RoomUserType
import zalroria.ikara.ikarasdk.utils.ToastUtils
import response.ApiResponse

/** Khi có kết quả hủy VIP, đánh dấu user hạ xuống USER trong arrayUser */
class DemoteUserOnResult(
    private val fragment : ChatRoomFragment2, private val userVip : User
) : ((ApiResponse) -> Unit) {
    override fun invoke(it: ApiResponse) {
        (fragment.requireActivity() as ChatRoomActivity).hideProgress()
        ToastUtils.longToast(fragment, it.message)
        // Only the first entry with the same facebookId changes; if none matches, nothing changes.
        fragment.firebaseViewModel.arrayUser.firstOrNull { u -> u.facebookId == userVip.facebookId }?.roomUserType = RoomUserType.USER
        fragment.updateUserOnline(fragment.firebaseViewModel.arrayUser)
    }
}
