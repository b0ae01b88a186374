/*
 * Builds a bottom sheet of four sliders and manages it. The sheet on screen is the inner
 * BottomSheetDialog, and showDialog and dismissDialog act on that sheet. While it is built, each
 * stored SpUtils value sets its slider and counter before any listener is attached; after that,
 * every slider move updates its counter and calls the matching callback. Both ways of closing, a
 * tap on the root view or the sheet closing itself, end in onDismiss through onDismissed.
 */
package zalroria.ikara.ikarasdk.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.TextView
import app.ui.binding.EffectCustomRecordBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import zalroria.ikara.ikarasdk.R.style as AppStyles
import zalroria.ikara.ikarasdk.utils.SpUtils

/**
 * The custom voice effect sheet (preset 4): echo, delay, bass and treble sliders, starting from the
 * stored values. Each change goes back through its callback; closing the sheet calls onDismiss.
 * Shown as soon as it is built, like EffectDialog2.
 */
class EffectCustomRecordDialog(
    var mContext: Context,
    private val onDismiss: () -> Unit,
    private val onUpdateEcho: (Int) -> Unit,
    private val onUpdateDelay: (Int) -> Unit,
    private val onUpdateBass: (Int) -> Unit,
    private val onUpdateTreble: (Int) -> Unit,
) : Dialog(mContext) {
    var binding: EffectCustomRecordBinding = EffectCustomRecordBinding.inflate(LayoutInflater.from(mContext))
    private val dialogEffect = BottomSheetDialog(mContext, AppStyles.BottomSheetDialog)

    init {
        // Opens fully expanded instead of at the peek height.
        dialogEffect.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Without the dim flag, the screen behind stays undimmed while the sliders are moved.
        dialogEffect.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // Every way the sheet closes, dismissDialog included, reaches onDismiss through this one
        // listener.
        dialogEffect.setOnDismissListener { onDismissed(this, it) }
        dialogEffect.setContentView(binding.root)
        val spUtils = SpUtils(mContext)
        bind(binding.seekBarEcho, binding.echoCounter, spUtils.echoSPValue, onUpdateEcho)
        bind(binding.seekBarDelay, binding.delayCounter, spUtils.delaySPValue, onUpdateDelay)
        bind(binding.seekBarBass, binding.bassCounter, spUtils.bassSPValue, onUpdateBass)
        bind(binding.seekBarTreble, binding.trebleCounter, spUtils.trebleSPValue, onUpdateTreble)
        binding.rlRootViewCustom.setOnClickListener { onViewClicked(this, it) }
        showDialog()
    }

    // The starting value is set before the listener, so it is not reported back.
    private fun bind(seekBar: SeekBar, counter: TextView, value: Int, onUpdate: (Int) -> Unit) {
        seekBar.progress = value
        counter.text = value.toString()
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                counter.text = progress.toString()
                // fromUser is not checked, so a change made in code after binding is also sent to
                // the callback, keeping the counter and the callback in step.
                onUpdate(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    fun showDialog() {
        if (!dialogEffect.isShowing) dialogEffect.show()
    }

    fun dismissDialog() {
        if (dialogEffect.isShowing) dialogEffect.dismiss()
    }

    /**
     * Static handlers that take the dialog as a parameter; init passes this to them.
     */
    companion object {
        /** A tap outside the sliders closes the sheet. */
        @JvmStatic
        fun onViewClicked(dialog: EffectCustomRecordDialog, view: View) {
            dialog.dismissDialog()
        }

        @JvmStatic
        fun onDismissed(dialog: EffectCustomRecordDialog, dialogInterface: DialogInterface) {
            dialog.onDismiss()
        }
    }
}
