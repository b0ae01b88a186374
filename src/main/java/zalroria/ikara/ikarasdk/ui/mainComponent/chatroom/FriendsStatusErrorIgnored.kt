/*
 * An error handler for friends-status requests that does nothing: error results are received and
 * discarded, with no message and no change of state.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.FriendsStatusResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

internal object FriendsStatusErrorIgnored : (Resource2.ErrorResult<FriendsStatusResponse>) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") it: Resource2.ErrorResult<FriendsStatusResponse>) {}
}
