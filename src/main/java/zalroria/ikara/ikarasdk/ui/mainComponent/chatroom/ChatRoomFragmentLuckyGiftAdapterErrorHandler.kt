/*
 * Singleton callback for a failed lucky-gift history request. It does not touch the dialog's
 * adapter.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.LuckyGiftHistoryResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

object ChatRoomFragmentLuckyGiftAdapterErrorHandler :
    (Resource2.ErrorResult<LuckyGiftHistoryResponse>) -> Unit {
    override fun invoke(it: Resource2.ErrorResult<LuckyGiftHistoryResponse>) {
        // Errors are ignored
    }
}
