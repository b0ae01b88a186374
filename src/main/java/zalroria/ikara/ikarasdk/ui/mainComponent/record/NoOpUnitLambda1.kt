/*
 * A no-argument callback whose invoke returns at once with no effect.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record

import kotlin.jvm.functions.Function0

internal object NoOpUnitLambda1 : Function0<Unit> {
    override fun invoke() {
    }
}
