/*
 * Reads the score for the request's roomId and facebookId from the repository and forwards each
 * nullable Long result into the LiveData scope until the flow completes.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel

import androidx.lifecycle.LiveDataScope
import messages.FriendRoomRequest
import zalroria.ikara.ikarasdk.core.data.Resource2

internal class TotalGiftScoreCollector(
    private val viewModel: ChatRoomViewModel,
    private val request: FriendRoomRequest,
) {
    suspend fun invoke(liveData: LiveDataScope<Resource2<Long?>>) =
        viewModel.repository.getRoomUserScore(request.roomId, request.facebookId)
            .collect(TotalGiftScoreEmitter(liveData))
}
