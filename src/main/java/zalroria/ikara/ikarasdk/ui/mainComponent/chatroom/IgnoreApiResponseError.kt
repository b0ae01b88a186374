/*
 * Discards an ApiResponse error result, for callers that need a failure callback but no reaction.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.ApiResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

object IgnoreApiResponseError : ((Resource2.ErrorResult<out ApiResponse>) -> Unit){
            override fun invoke(p1: Resource2.ErrorResult<out ApiResponse>) {

            }
        }
