/*
 * A success callback for ApiResponse results that ignores the returned data.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.ApiResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

object EmptySuccessHandler : (Resource2.Success<ApiResponse>) -> Unit {
    override fun invoke(it: Resource2.Success<ApiResponse>) {
    }
}
