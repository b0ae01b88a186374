/*
 * Empty failure handler for ApiResponse results; the error is neither logged nor shown.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.ApiResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

object IgnoreResponseError : ((Resource2.ErrorResult<out ApiResponse>) -> Unit) {
            override fun invoke(FP1: Resource2.ErrorResult<out ApiResponse>) {

            }
        }
