/*
 * Lets a liveData builder scope act as a FlowCollector, so a Flow of Resource<User> can be
 * collected straight into that LiveData.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.FlowCollector
import model.User
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource

class LiveDataCollector(val liveData: LiveDataScope<Resource<User>>) :
    FlowCollector<Resource<User>> {
    override suspend fun emit(value: Resource<User>) {
        liveData.emit(value)
    }

}
