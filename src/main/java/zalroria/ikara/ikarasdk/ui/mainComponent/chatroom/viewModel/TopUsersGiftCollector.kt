/*
 * Feeds the repository's live top-gift user flow for a given value into a liveData builder scope.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel

import androidx.lifecycle.LiveDataScope
import model.User
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource

class TopUsersGiftCollector(val viewModel: ChatRoomViewModel, val value: Long) {
    /**
     * collect suspends until the flow completes and forwards every Resource through
     * LiveDataCollector.
     */
    suspend fun invoke(liveData: LiveDataScope<Resource<User>>) {
        viewModel.repository.getTopUsersGiftItemLive(value)
            .collect(LiveDataCollector(liveData))
    }

}
