package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.FlowCollector
import zalroria.ikara.ikarasdk.core.data.Resource2

internal class CollaboratorIdEmitter(private val liveData: LiveDataScope<Resource2<String>>) :
    FlowCollector<Resource2<String>> {
    /**
     * Passes each value through as it is; an unset id arrives as an empty string.
     */
    override suspend fun emit(value: Resource2<String>) {
        liveData.emit(value)
    }
}
