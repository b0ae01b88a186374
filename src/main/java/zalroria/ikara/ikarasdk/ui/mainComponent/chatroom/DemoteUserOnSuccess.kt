/*
 * Handles the expel-from-family result from ExpelFromFamilyAction2: progress is hidden for every
 * result, but the toast and the drop to USER in arrayUser happen only on Success.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User
import zalroria.ikara.ikarasdk.constant.RoomUserType
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.ikarasdk.utils.ToastUtils
import response.ApiResponse

/** Sau khi đuổi khỏi gia tộc thành công, đánh dấu user trở về USER trong arrayUser */
class DemoteUserOnSuccess(
    private val fragment : ChatRoomFragment2, private val userVip : User
) : ((Resource2<out ApiResponse>) -> Unit) {
    override fun invoke(it: Resource2<out ApiResponse>) {
        (fragment.requireActivity() as ChatRoomActivity).hideProgress()
        if (it is Resource2.Success) {
            ToastUtils.longToast(fragment, it.data.message)
            // Only the first entry with the same facebookId changes; with no match the list stays
            // as is, but the refresh below still runs.
            fragment.firebaseViewModel.arrayUser.firstOrNull { u -> u.facebookId == userVip.facebookId }?.roomUserType = RoomUserType.USER
            fragment.updateUserOnline(fragment.firebaseViewModel.arrayUser)
        }
    }
}
