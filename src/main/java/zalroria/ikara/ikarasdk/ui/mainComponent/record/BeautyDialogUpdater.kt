/*
 * Forwards each Effect to the fragment's beauty dialog, and does nothing while that dialog
 * reference is null.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record

import model.Effect

internal class BeautyDialogUpdater(private val recordFragment: RecordFragment2) :
    Function1<Effect, Unit> {
    override fun invoke(p1: Effect) {
        recordFragment.filterBeautyDialog?.onUpdateBeautyWhenDialogSubEffectShow(p1)
    }
}
