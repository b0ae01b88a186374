/*
 * Accepts any success result and ignores it, leaving its data unused.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record

import kotlin.jvm.functions.Function1
import zalroria.ikara.ikarasdk.core.data.Resource2

internal object NoOpResourceConsumer : Function1<Resource2.Success<*>, Unit> {
    override fun invoke(p1: Resource2.Success<*>) {
    }
}
