/*
 * When the following-status request fails, sets isLoadedFollowList to false so the fragment treats
 * the follow list as not loaded.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2
import response.FollowingStatusResponse

class FollowListFailureHandler(
    private val fragment: ChatRoomFragment2
) : Function1<Resource2.ErrorResult<out FollowingStatusResponse>, Unit> {

    override fun invoke(result: Resource2.ErrorResult<out FollowingStatusResponse>) {

        fragment.isLoadedFollowList = false

    }

}
