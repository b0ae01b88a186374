/*
 * A stateless object callback that does nothing each time it is invoked.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record

import kotlin.jvm.functions.Function0

internal object NoOpUnitLambda2 : Function0<Unit> {
    override fun invoke() {
    }
}
