/*
 * Ignores audio-config error results and, unlike the success handler, writes nothing to spUtils.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record

import kotlin.jvm.functions.Function1
import response.AudioConfig
import zalroria.ikara.ikarasdk.core.data.Resource2

internal object NoOpLatencyConsumer : Function1<Resource2.ErrorResult<AudioConfig>, Unit> {
    override fun invoke(p1: Resource2.ErrorResult<AudioConfig>) {
    }
}
