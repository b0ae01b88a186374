/*
 * Sends a promotion result through the fragment's handleNetworkResult, using
 * PromoteAdminSuccessHandler on success and PromoteAdminErrorHandler on failure.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User
import response.ApiResponse
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource

internal class PromoteAdminResultHandler(
    private val fragment: ChatRoomFragment2,
    private val userAdmin: User
) : (Resource<ApiResponse>?) -> Unit {
    override fun invoke(result: Resource<ApiResponse>?) {
        // A null result throws NullPointerException at the !! assertion.
        fragment.handleNetworkResult(
            result = result!!,
            success = PromoteAdminSuccessHandler(fragment, userAdmin),
            failureCallback = PromoteAdminErrorHandler
        )
    }
}
