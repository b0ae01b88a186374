/*
 * Success callback that checks the response status: only RequestStatus.FAILED causes the response
 * message to be displayed in the hosting activity, and any other status produces no output.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.ApiResponse
import zalroria.ikara.ikarasdk.constant.RequestStatus
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.ikarasdk.utils.MessageUtils

class StatusFailureMessageHandler(private val fragment: ChatRoomFragment) :
    (Resource2.Success<out ApiResponse?>) -> Unit {
    override fun invoke(resource: Resource2.Success<out ApiResponse?>) {
        if (resource.data!!.status == RequestStatus.FAILED) {
            MessageUtils.displayMessage(fragment.requireActivity(), resource.data!!.message)
        }
    }
}
