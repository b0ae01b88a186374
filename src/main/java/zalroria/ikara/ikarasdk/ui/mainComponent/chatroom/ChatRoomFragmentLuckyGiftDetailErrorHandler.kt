/*
 * Singleton callback for a failed take-lucky-gift request. It leaves the dialog and the progress
 * as they are.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.TakeLuckyGiftResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

object ChatRoomFragmentLuckyGiftDetailErrorHandler :
    (Resource2.ErrorResult<TakeLuckyGiftResponse>) -> Unit {
    override fun invoke(it: Resource2.ErrorResult<TakeLuckyGiftResponse>) {
        // Errors are ignored
    }
}
