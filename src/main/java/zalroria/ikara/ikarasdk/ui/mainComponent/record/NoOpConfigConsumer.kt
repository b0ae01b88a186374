/*
 * Accepts any ConfigResource and ignores it, for callers that need a consumer but no action.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record

import kotlin.jvm.functions.Function1
import zalroria.ikara.ikarasdk.core.data.Resource2

internal object NoOpConfigConsumer : Function1<Resource2.ConfigResource<*>, Unit> {
    override fun invoke(p1: Resource2.ConfigResource<*>) {
    }
}
