/*
 * Failure callback for degrade results; it takes the error and does nothing with it.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.ApiResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

object DegradeUserErrorHandler : (Resource2.ErrorResult<out ApiResponse?>) -> Unit {
    override fun invoke(error: Resource2.ErrorResult<out ApiResponse?>) {
    }
}
