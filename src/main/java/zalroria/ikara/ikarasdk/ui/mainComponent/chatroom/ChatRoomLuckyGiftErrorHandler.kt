/*
 * Failure handler for lucky-gift history that ignores the error, so no dialog is updated.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.LuckyGiftHistoryResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

object ChatRoomLuckyGiftErrorHandler : (Resource2.ErrorResult<LuckyGiftHistoryResponse>) -> Unit {
    override fun invoke(it: Resource2.ErrorResult<LuckyGiftHistoryResponse>) {}
}
