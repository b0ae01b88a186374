/*
 * Forwards each demote result to fragment.handleNetworkResult. A fresh DemoteAdminSuccessHandler
 * for this user is the success path and DemoteAdminErrorHandler is the failure callback.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2
import model.User
import response.ApiResponse

@Suppress("NOTHING_TO_INLINE")
internal class DemoteResultObserver(
    private val fragment: ChatRoomFragment2,
    private val userAdmin: User
) : (Resource2<ApiResponse>?) -> Unit {
    override fun invoke(result: Resource2<ApiResponse>?) {
        fragment.handleNetworkResult(
            result!!,
            DemoteAdminSuccessHandler(
                fragment,
                userAdmin
            ),
            failureCallback = DemoteAdminErrorHandler
        )
    }
}
