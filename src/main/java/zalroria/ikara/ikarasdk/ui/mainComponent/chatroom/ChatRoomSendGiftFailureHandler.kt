/*
 * Forwards a failed send-gift request to the failure callback of giftRoomDialog; nothing happens
 * when that dialog is null.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.ApiResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

class ChatRoomSendGiftFailureHandler(
    private val fragment: ChatRoomFragment
) : (Resource2.ErrorResult<ApiResponse>) -> Unit {
    override fun invoke(it: Resource2.ErrorResult<ApiResponse>) {
        fragment.giftRoomDialog?.sendGiftInLiveRoomFailed()
    }
}
