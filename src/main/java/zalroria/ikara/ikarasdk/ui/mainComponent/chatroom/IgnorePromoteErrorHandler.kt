/*
 * The failure callback given by PromoteResponseHandler; it does nothing with a failed promotion.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.ApiResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

object IgnorePromoteErrorHandler : (Resource2.ErrorResult<ApiResponse>) -> Unit {
    override fun invoke(it: Resource2.ErrorResult<ApiResponse>) {
    }
}
