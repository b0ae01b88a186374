/*
 * Singleton callback for a failed daily top-user request. It changes neither the view model nor
 * the dialog.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.TopUserDayResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

object ChatRoomFragmentTopUserDayErrorHandler :
    (Resource2.ErrorResult<TopUserDayResponse>) -> Unit {
    override fun invoke(it: Resource2.ErrorResult<TopUserDayResponse>) {
        // Errors are ignored
    }
}
