/*
 * Merges several resource flows into one flow of arrays, so a caller can collect all their current
 * results together through a single collector.
 */
package zalroria.ikara.ikarasdk.core.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import okhttp3.ResponseBody
import zalroria.ikara.ikarasdk.core.data.Resource2

class CombinedResourceFlow(private val flowArray: Array<out Flow<Resource2<out ResponseBody>>>) :
    Flow<Array<Resource2<out ResponseBody>>> {
    /**
     * No array is emitted until each source flow has emitted at least once.
     */
    override suspend fun collect(collector: FlowCollector<Array<Resource2<out ResponseBody>>>) {
        // Emits the latest value of every flow as one array
        combine(*flowArray) { it }.collect(collector)
    }

}
