/*
 * Routes a degrade request's Resource2 result through the fragment's handleNetworkResult, with
 * DegradeUserSuccessHandler for success and the no-op DegradeUserErrorHandler for failure.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User
import response.ApiResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

class DegradeResultHandler(
    private val fragment: ChatRoomFragment,
    private val userAdmin: User
) : (Resource2<out ApiResponse?>) -> Unit {
    override fun invoke(result: Resource2<out ApiResponse?>) {
        fragment.handleNetworkResult(
            result,
            DegradeUserSuccessHandler(fragment, userAdmin),
            failureCallback = DegradeUserErrorHandler
        )
    }
}
