/*
 * Singleton callback for a failed friend-status request. It takes the error result and changes no
 * state or UI.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.FriendsStatusResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

object ChatRoomFragmentFriendInfoErrorHandler :
    (Resource2.ErrorResult<FriendsStatusResponse>) -> Unit {
    override fun invoke(it: Resource2.ErrorResult<FriendsStatusResponse>) {
        // Errors are ignored
    }
}
