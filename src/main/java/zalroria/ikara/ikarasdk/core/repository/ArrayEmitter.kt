/*
 * Adapts a flow of resource arrays to a DataState collector, wrapping every emitted array in
 * DataState.Data with the value 20 before passing it on.
 */
package zalroria.ikara.ikarasdk.core.repository

import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import zalroria.ikara.ikarasdk.core.data.DataState
import zalroria.ikara.ikarasdk.core.data.Resource2

class ArrayEmitter(private val collector: FlowCollector<DataState<Array<Resource2<out ResponseBody>>>>) :
    FlowCollector<Array<Resource2<out ResponseBody>>> {
    override suspend fun emit(value: Array<Resource2<out ResponseBody>>) {
        collector.emit(
            DataState.Data(
                20, value
            )
        )
    }

}
