/*
 * Shows the server message as a long toast when a successful request carries a status other than
 * OK; an OK status shows nothing.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.ApiResponse
import zalroria.ikara.ikarasdk.constant.RequestStatus
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource
import zalroria.ikara.ikarasdk.utils.longToast

internal class StatusToastHandler(
    private val fragment: ChatRoomFragment2
) : (Resource.Success<ApiResponse>) -> Unit {
    override fun invoke(result: Resource.Success<ApiResponse>) {
        val response = result.data
        // Every status except OK counts here, so FAILED and any other value are all shown.
        if (response.status != RequestStatus.OK) {
            fragment.longToast(response.message)
        }
    }
}
