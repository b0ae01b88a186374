/*
 * On a successful following-status result, passes any returned users to addFriend2List and marks
 * the follow list as loaded.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2
import response.FollowingStatusResponse

class FollowListHandler(
    private val fragment: ChatRoomFragment2
) : Function1<Resource2.Success<out FollowingStatusResponse>, Unit> {

    override fun invoke(result: Resource2.Success<out FollowingStatusResponse>) {

        result.data.users?.let { fragment.addFriend2List(it) }
        // This is set even when users is null, so an empty response still counts as loaded.
        fragment.isLoadedFollowList = true

    }

}
