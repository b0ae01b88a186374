/*
 * Streams the repository's top gift users list for one id into the LiveData scope through a
 * RoomListEmitter; invoke suspends until that flow completes.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel

import androidx.lifecycle.LiveDataScope
import model.User
import zalroria.ikara.ikarasdk.core.data.Resource2

internal class TopUsersGiftLiveCollector(
    private val viewModel: ChatRoomViewModel,
    private val id: Long,
) {
    suspend fun invoke(liveData: LiveDataScope<Resource2<List<User>>>) =
        viewModel.repository.getTopUsersGiftLive(id).collect(RoomListEmitter(liveData))
}
