/*
 * Adapts a LiveData builder scope into a flow collector, so each Boolean result a repository flow
 * emits becomes the LiveData's next value.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.FlowCollector
import zalroria.ikara.ikarasdk.core.data.Resource2

internal class BooleanResourceEmitter(private val liveData: LiveDataScope<Resource2<Boolean?>>) :
    FlowCollector<Resource2<Boolean?>> {
    override suspend fun emit(value: Resource2<Boolean?>) {
        liveData.emit(value)
    }
}
