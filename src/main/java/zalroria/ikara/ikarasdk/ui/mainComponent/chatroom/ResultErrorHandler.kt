package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.ApiResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

/**
 * Error callback for ApiResponse results; errors produce no message or state change.
 */
object ResultErrorHandler : (Resource2.ErrorResult<out ApiResponse?>) -> Unit {
    override fun invoke(error: Resource2.ErrorResult<out ApiResponse?>) {
    }
}
