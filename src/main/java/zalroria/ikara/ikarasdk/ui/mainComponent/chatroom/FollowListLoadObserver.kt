/*
 * When loading the following status succeeds, this adds any returned users to the fragment's
 * friend list and then marks the follow list as loaded.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.FollowingStatusResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

/**
 * Observer for loading follow list
 */
class FollowListLoadObserver(private val fragment: ChatRoomFragment) : (Resource2.Success<FollowingStatusResponse>) -> Unit {
    override fun invoke(result: Resource2.Success<FollowingStatusResponse>) {
        if (result.data.users != null) {
            fragment.addFriend2List(result.data.users)
        }
        // The flag is set even when users is null.
        fragment.isLoadedFollowList = true
    }
}
