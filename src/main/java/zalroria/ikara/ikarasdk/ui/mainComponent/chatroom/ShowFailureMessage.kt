/*
 * Handles a Success result by showing the server message via MessageUtils only when its status is
 * FAILED; any other status does nothing, and progress is not touched.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.constant.RequestStatus
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.ikarasdk.utils.MessageUtils
import response.ApiResponse

/** Hiển thị thông báo khi response trả về trạng thái FAILED */
class ShowFailureMessage (
    private val fragment : ChatRoomFragment2
) : ((Resource2.Success<out ApiResponse>) -> Unit) {
    override fun invoke(it: Resource2.Success<out ApiResponse>) {
        // A Success wrapper can still carry a FAILED server status.
        if (it.data.status == RequestStatus.FAILED) {
            fragment.requireActivity().let { activity ->
                MessageUtils.displayMessage(activity, it.data.message)
            }
        }
    }
}
