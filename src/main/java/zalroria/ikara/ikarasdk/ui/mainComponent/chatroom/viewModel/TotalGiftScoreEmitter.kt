/*
 * Passes each nullable Long score result from a repository flow unchanged into a LiveData scope,
 * in arrival order.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.FlowCollector
import zalroria.ikara.ikarasdk.core.data.Resource2

internal class TotalGiftScoreEmitter(private val liveData: LiveDataScope<Resource2<Long?>>) :
    FlowCollector<Resource2<Long?>> {
    override suspend fun emit(value: Resource2<Long?>) {
        liveData.emit(value)
    }
}
