/*
 * Forwards each nullable profile result from a repository flow straight into a LiveData scope, so
 * the LiveData takes values in the order the flow produces them.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.FlowCollector
import model.FacebookProfile
import zalroria.ikara.ikarasdk.core.data.Resource2

internal class RoomEntryEffectEmitter(private val liveData: LiveDataScope<Resource2<FacebookProfile?>>) :
    FlowCollector<Resource2<FacebookProfile?>> {
    override suspend fun emit(value: Resource2<FacebookProfile?>) {
        liveData.emit(value)
    }
}
