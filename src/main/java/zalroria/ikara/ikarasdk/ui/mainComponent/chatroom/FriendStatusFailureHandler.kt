/*
 * Accepts the error result of a friend-status request and does nothing, leaving the user dialog
 * unchanged.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.FriendsStatusResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

object FriendStatusFailureHandler : (Resource2.ErrorResult<out FriendsStatusResponse>) -> Unit {

    override fun invoke(it: Resource2.ErrorResult<out FriendsStatusResponse>) {

    }
}
