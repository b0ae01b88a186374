/*
 * Empty success handler for ApiResponse results; the returned data is not inspected.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.ApiResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

object IgnoreResponseSuccess : ((Resource2.Success<out ApiResponse>) -> Unit){
            override fun invoke(it: Resource2.Success<out ApiResponse>) {

            }
        }
