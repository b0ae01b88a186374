/*
 * Shows the message from a failed ApiResponse request as a long toast on the chat room fragment.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.ApiResponse
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource
import zalroria.ikara.ikarasdk.utils.longToast

internal class ErrorToastHandler(
    private val fragment: ChatRoomFragment2
) : (Resource.ErrorResult<ApiResponse>) -> Unit {
    override fun invoke(result: Resource.ErrorResult<ApiResponse>) {
        fragment.longToast(result.message)
    }
}
