/*
 * Passes each effect and its nullable flag straight to the fragment's onUpdateEffect and adds no
 * logic of its own.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record

import kotlin.jvm.functions.Function2
import model.Effect

internal class EffectUpdateHandler(private val recordFragment: RecordFragment2) :
    Function2<Effect, Boolean?, Unit> {
    override fun invoke(p1: Effect, p2: Boolean?) {
        recordFragment.onUpdateEffect(p1, p2)
    }
}
