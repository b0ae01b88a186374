/*
 * A shared singleton no-argument callback that performs no action.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record

import kotlin.jvm.functions.Function0

internal object NoOpUnitLambda0 : Function0<Unit> {
    override fun invoke() {
    }
}
