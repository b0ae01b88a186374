/*
 * Streams the repository's bulletin for one id into the LiveData scope through a
 * RoomBulletinEmitter; invoke suspends until the flow completes.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel

import androidx.lifecycle.LiveDataScope
import zalroria.ikara.ikarasdk.core.data.Resource2

internal class RoomBulletinCollector(
    private val viewModel: ChatRoomViewModel,
    private val id: Long,
) {
    suspend fun invoke(liveData: LiveDataScope<Resource2<String>>) =
        viewModel.repository.getRoomBulletin(id).collect(RoomBulletinEmitter(liveData))
}
