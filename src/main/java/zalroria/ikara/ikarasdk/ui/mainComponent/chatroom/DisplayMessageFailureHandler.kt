/*
 * Receives the error result of a display-message request and takes no action on it.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.ApiResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

object DisplayMessageFailureHandler : (Resource2.ErrorResult<out ApiResponse>) -> Unit {

    override fun invoke(it: Resource2.ErrorResult<out ApiResponse>) {

    }
}
