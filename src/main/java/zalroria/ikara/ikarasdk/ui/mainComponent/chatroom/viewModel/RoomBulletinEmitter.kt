package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.FlowCollector
import zalroria.ikara.ikarasdk.core.data.Resource2

internal class RoomBulletinEmitter(private val liveData: LiveDataScope<Resource2<String>>) :
    FlowCollector<Resource2<String>> {
    /**
     * Forwards values in arrival order; an unset bulletin arrives as an empty string.
     */
    override suspend fun emit(value: Resource2<String>) {
        liveData.emit(value)
    }
}
