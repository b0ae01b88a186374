/*
 * Ignores a failed gift-buy result; the error is dropped without any toast or dialog.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.ApiResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

object ChatRoomGiftBuyNoopHandler : (Resource2.ErrorResult<ApiResponse>) -> Unit {
    override fun invoke(it: Resource2.ErrorResult<ApiResponse>) {}
}
