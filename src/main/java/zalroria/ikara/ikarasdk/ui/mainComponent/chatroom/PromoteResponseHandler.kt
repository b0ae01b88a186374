/*
 * Takes each promotion result from the observer and hands it to the fragment's
 * handleNetworkResult, with PromoteSuccessHandler for success and IgnorePromoteErrorHandler for
 * failure.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User as RoomUser
import response.ApiResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

class PromoteResponseHandler (
        private val chatRoomFragment: ChatRoomFragment,
        private val userAdmin: RoomUser
) : (Resource2<ApiResponse>?)-> Unit {
    override fun invoke(it: Resource2<ApiResponse>?) {
        // A null result throws here, so the observed value must never be null.
        chatRoomFragment.handleNetworkResult(
                it!!,
                PromoteSuccessHandler(
                        chatRoomFragment,
                        userAdmin
                ),
                failureCallback = IgnorePromoteErrorHandler)
    }
}
