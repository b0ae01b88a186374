/*
 * Looks up the room entry effect for the request's roomId and userFacebookId and forwards each
 * nullable profile result into the LiveData scope until the repository flow completes.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel

import androidx.lifecycle.LiveDataScope
import messages.UserRoomRequest
import model.FacebookProfile
import zalroria.ikara.ikarasdk.core.data.Resource2

internal class RoomEntryEffectCollector(
    private val viewModel: ChatRoomViewModel,
    private val request: UserRoomRequest,
) {
    suspend fun invoke(liveData: LiveDataScope<Resource2<FacebookProfile?>>) =
        viewModel.repository.getRoomEntryEffect(request.roomId, request.userFacebookId)
            .collect(RoomEntryEffectEmitter(liveData))
}
