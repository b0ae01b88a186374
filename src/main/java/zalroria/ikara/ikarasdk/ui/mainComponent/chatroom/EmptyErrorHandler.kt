/*
 * An error callback for ApiResponse results that does nothing, so the failure is simply dropped.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.ApiResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

object EmptyErrorHandler : (Resource2.ErrorResult<ApiResponse>) -> Unit {
    override fun invoke(it: Resource2.ErrorResult<ApiResponse>) {
    }
}
