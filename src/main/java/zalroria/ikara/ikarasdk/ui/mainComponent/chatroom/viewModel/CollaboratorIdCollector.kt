/*
 * Collects the repository's collaborator-id flow for one id into the LiveData scope; invoke
 * suspends until that flow completes.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel

import androidx.lifecycle.LiveDataScope
import zalroria.ikara.ikarasdk.core.data.Resource2

internal class CollaboratorIdCollector(
    private val viewModel: ChatRoomViewModel,
    private val id: Long,
) {
    suspend fun invoke(liveData: LiveDataScope<Resource2<String>>) =
        viewModel.repository.getcollaboratorId(id).collect(CollaboratorIdEmitter(liveData))
}
