/*
 * When loading the following status fails, this marks the fragment's follow list as not loaded, so
 * checks on isLoadedFollowList see it as absent.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.FollowingStatusResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

/**
 * Error handler for follow list
 */
class FollowListErrorHandler(private val fragment: ChatRoomFragment) : (Resource2.ErrorResult<FollowingStatusResponse>) -> Unit {
    override fun invoke(result: Resource2.ErrorResult<FollowingStatusResponse>) {
        fragment.isLoadedFollowList = false
    }
}
