/*
 * No-op handler for a failed live-room renewal result, so no dialog, toast or progress change
 * follows.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.RenewLiveRoomResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

object EmptyRenewResultCallback : Function1<Resource2.ErrorResult<RenewLiveRoomResponse>, Unit> {
    override fun invoke(result: Resource2.ErrorResult<RenewLiveRoomResponse>) {}
}
