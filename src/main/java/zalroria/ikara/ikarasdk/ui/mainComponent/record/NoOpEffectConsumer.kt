/*
 * Ignores error results of the effect-list request, because only the success path builds the
 * effects list.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record

import kotlin.jvm.functions.Function1
import response.EffectListResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

internal object NoOpEffectConsumer : Function1<Resource2.ErrorResult<EffectListResponse>, Unit> {
    override fun invoke(p1: Resource2.ErrorResult<EffectListResponse>) {
    }
}
