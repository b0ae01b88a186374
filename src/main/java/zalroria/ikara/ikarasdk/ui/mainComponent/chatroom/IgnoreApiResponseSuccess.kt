/*
 * Discards an ApiResponse success result, filling a success callback slot with no side effects.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.ApiResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

object IgnoreApiResponseSuccess : ((Resource2.Success<out ApiResponse>) -> Unit) {
            override fun invoke(p: Resource2.Success<out ApiResponse>) {

            }
        }
