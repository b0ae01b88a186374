/*
 * Accepts a failed demote result that holds an ApiResponse and does nothing with it.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2
import response.ApiResponse

@Suppress("NOTHING_TO_INLINE")
internal object DemoteAdminErrorHandler : (Resource2.ErrorResult<ApiResponse>) -> Unit {
    override fun invoke(it: Resource2.ErrorResult<ApiResponse>) {

    }
}
