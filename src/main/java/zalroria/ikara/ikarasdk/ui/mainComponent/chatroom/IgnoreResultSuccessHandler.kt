/*
 * Success callback for ApiResponse results that ignores the response, including its status and
 * message.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.ApiResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

object IgnoreResultSuccessHandler : (Resource2.Success<out ApiResponse?>) -> Unit {
    override fun invoke(resource: Resource2.Success<out ApiResponse?>) {
    }
}
