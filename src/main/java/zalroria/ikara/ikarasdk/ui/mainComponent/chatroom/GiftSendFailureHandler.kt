/*
 * When the gift-send request fails, calls sendGiftInLiveRoomFailed on the gift dialog; nothing
 * happens if giftRoomDialog is null.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2
import response.ApiResponse

class GiftSendFailureHandler(
    private val fragment: ChatRoomFragment2
) : Function1<Resource2.ErrorResult<out ApiResponse>, Unit> {

    override fun invoke(result: Resource2.ErrorResult<out ApiResponse>) {

        fragment.giftRoomDialog?.sendGiftInLiveRoomFailed()

    }

}
