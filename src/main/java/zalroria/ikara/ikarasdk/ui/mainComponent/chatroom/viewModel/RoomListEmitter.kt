/*
 * Adapts a LiveData builder scope to FlowCollector, so a user-list flow can be collected into it.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.FlowCollector
import model.User
import zalroria.ikara.ikarasdk.core.data.Resource2

class RoomListEmitter(private val scope: LiveDataScope<Resource2<List<User>>>) :
    FlowCollector<Resource2<List<User>>> {
    override suspend fun emit(value: Resource2<List<User>>) {
        // Passes each value on unchanged.
        scope.emit(value)
    }
}
