/*
 * Turns user drags of the effect seek bar into effect values on the given BeautySubEffectDialog.
 * Progress is divided by 100, so 35 becomes 0.35. That value is written into the dialog's current
 * sub-effect, pushed to its adapter and reported through onUpdateEffect with isReUse set to true,
 * while progress changes made in code are ignored.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.prepRecord

import android.widget.SeekBar
import app.ui.binding.DialogPrepRecordSubBeautyBinding

internal class EffectSeekBarListener(private val binding: DialogPrepRecordSubBeautyBinding, private val dialog: BeautySubEffectDialog) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, i: Int, fromUser: Boolean) {
        if (fromUser) {
            val progressValue = binding.seekBarEffect.progress.toDouble() / 100
            // For the "none" choice, any drag snaps the bar back to 0 and nothing is reported.
            if (dialog.currentBeauty?.nameEffect == "prepare_record_none") {
                binding.seekBarEffect.progress = 0
            } else {
                dialog.currentBeauty?.effectValue?.currentValue = progressValue
                dialog.adapter?.updateEffectValue(dialog.currentBeauty)
                dialog.onUpdateEffect(dialog.currentBeauty!!, true)
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
