/*
 * Handles the invite-member result: hides the progress started by InviteMemberAction2 and toasts
 * the server message, whatever the status.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.utils.ToastUtils
import response.ApiResponse

/** Hiển thị toast kết quả mời thành viên */
class ShowInviteResultToast(private val fragment : ChatRoomFragment2) : ((ApiResponse) -> Unit) {
    override fun invoke(it: ApiResponse) {
        (fragment.requireActivity() as ChatRoomActivity).hideProgress()
        ToastUtils.longToast(fragment, it.message)
    }
}
