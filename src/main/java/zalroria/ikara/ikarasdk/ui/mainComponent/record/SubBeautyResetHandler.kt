/*
 * Forwards an effect and its string argument unchanged, in the same order, to the fragment's
 * onResetSubBeauty.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record

import kotlin.jvm.functions.Function2
import model.Effect

internal class SubBeautyResetHandler(private val recordFragment: RecordFragment2) :
    Function2<Effect, String, Unit> {
    override fun invoke(p1: Effect, p2: String) {
        recordFragment.onResetSubBeauty(p1, p2)
    }
}
