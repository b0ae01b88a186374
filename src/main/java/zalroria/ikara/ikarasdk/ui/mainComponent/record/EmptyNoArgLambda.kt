/*
 * A shared no-argument callback that does nothing when invoked.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record

import kotlin.jvm.functions.Function0

internal object EmptyNoArgLambda : Function0<Unit> {
    override fun invoke() {
    }
}
