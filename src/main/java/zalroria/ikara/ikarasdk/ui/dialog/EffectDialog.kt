/*
 * Builds a bottom sheet of karaoke sound controls (tone, effect presets, ear-back monitoring,
 * vocal and beat volume), shows it at once, and reports each change to the host through the
 * constructor's callbacks. The class extends Dialog, but its own window is never shown. Every view
 * lives in the BottomSheetDialog created in init, and showDialog, dismissDialog and the
 * outside-tap handler all act on that sheet. Starting values from the constructor are written into
 * the views before their listeners are attached. The tone is kept here and clamped to -6..6, and
 * the ear-back choice is also saved through SpUtils.
 */
package zalroria.ikara.ikarasdk.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.ui.binding.EffectRoomDialogBinding
import di.AppComponentHolder
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.PresetAdapter
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.SoundWaveCustom
import zalroria.ikara.ikarasdk.utils.EffectPresets
import zalroria.ikara.ikarasdk.utils.MessageUtils
import zalroria.ikara.ikarasdk.utils.SpUtils
import zalroria.ikara.ikarasdk.utils.UtilsProvider

/**
 * Implements ToneChangeListener so the sound-wave view inside the sheet can call the tone methods
 * below.
 */
class EffectDialog(
    var mContext: Context,
    private var currentPreset: Int,
    private var beatVolume: Int,
    private var vocalVolume: Int,
    tone: Int,
    isChatRoom: Boolean,
    private val onDismiss: () -> Unit,
    private val onToneChange: (tone: Int) -> Unit,
    private val onUpdateEarBack: (isEarBack: Boolean) -> Unit,
    private val onUpdateVocalVolume: (volume: Int) -> Unit,
    private val onUpdateBeatVolume: (volume: Int) -> Unit,
    private val onUpdatePreset: (index: Int) -> Unit
) :
    Dialog(mContext), SoundWaveCustom.ToneChangeListener {
    var spUtils: SpUtils = AppComponentHolder.getAppComponent().getSpUtils()
    private var dialogEffect: BottomSheetDialog? = null
    lateinit var binding: EffectRoomDialogBinding
    private lateinit var adapterPresetEffect: PresetAdapter
    /**
     * Mirrors the ear-back switch drawable; setEarbackUI sets it and the click handler flips it.
     */
    private var isEarBack = false
    var tone = 0

    init {
        binding = EffectRoomDialogBinding.inflate(LayoutInflater.from(mContext))
        if (dialogEffect == null) {
            dialogEffect = BottomSheetDialog(mContext, R.style.BottomSheetDialog)
            // The sheet cannot be dragged shut and opens at full height, so it closes only through
            // dismiss, which fires onDismiss through the listener below.
            dialogEffect?.behavior?.isHideable = false
            dialogEffect?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            dialogEffect?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialogEffect?.setOnDismissListener { onDismiss.invoke() }
            dialogEffect?.setContentView(binding.root)
            setDialogScreenLandscape(mContext, binding.rootView)
            //====================  handle sound wave
            binding.soundWaveCustomEdit.setListener(this)
            // The field initializer has already set tone to 0, so this assignment is the starting
            // point that tonePlus and toneMinus step from.
            this.tone = tone
            //====================  handle adapter list preset
            adapterPresetEffect =
                PresetAdapter(mContext, EffectPresets.getPresetEffect(), currentPreset) {
                    onUpdatePreset.invoke(it)
                }
            handleListPresetEffect()
            //====================  handle view
            binding.soundWaveCustomEdit.setToneView(tone, true)
            binding.swEarBack.setOnClickListener {
                // Ear-back monitoring is only toggled while a headset is plugged in
                if (UtilsProvider.headsetUtils.isHeadsetPlug(mContext)) {
                    // The saved preference, the local flag and the drawable change together so
                    // they stay in step, and then the host is told the new state.
                    if (isEarBack) {
                        spUtils.setEarBackUser(false)
                        isEarBack = false
                        binding.swEarBack.setBackgroundResource(R.drawable.switch_custome_off)
                    } else {
                        spUtils.setEarBackUser(true)
                        isEarBack = true
                        binding.swEarBack.setBackgroundResource(R.drawable.switch_custome_on)
                    }
                    onUpdateEarBack.invoke(isEarBack)
                } else {
                    // Without a headset nothing is toggled; the user only sees a hint.
                    MessageUtils.displayMessage(
                        mContext,
                        mContext.getString(R.string.prepare_recommnended_headphone)
                    )
                }
            }
            // The stored preference is read only when a headset is plugged in.
            setEarbackUI(binding)
            //====================  handle vocal volume
            setVocalUI(binding)
            // The listener is attached after setVocalUI, so setting the starting progress is not
            // echoed to onUpdateVocalVolume. From here on, every progress change, whether dragged
            // or set in code, updates the label and calls the callback.
            binding.seekBarVocalVolume.setOnSeekBarChangeListener(
                object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(
                        seekBar: SeekBar,
                        progressValue: Int,
                        fromUser: Boolean
                    ) {
                        // This matches progressValue here.
                        val progress = seekBar.progress

                        binding.txtVocalVolume.text = progress.toString()
                        onUpdateVocalVolume.invoke(progress)
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {}
                    override fun onStopTrackingTouch(seekBar: SeekBar) {}
                })
            //====================  handle beat volume
            setBeatUI(binding)
            // Works like the vocal bar, but on the 0..100 beat range set in setBeatUI.
            binding.seekBarBeatVolume.setOnSeekBarChangeListener(
                object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(
                        seekBar: SeekBar,
                        progressValue: Int,
                        fromUser: Boolean
                    ) {
                        val progress = seekBar.progress

                        binding.txtBeatVolume.text = progress.toString()
                        onUpdateBeatVolume.invoke(progress)
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {}
                    override fun onStopTrackingTouch(seekBar: SeekBar) {}
                })
            // Tapping the area around the panel closes the sheet, and that triggers onDismiss.
            binding.rlRootView.setOnClickListener {
                dialogEffect?.dismiss()
            }

        }
        // Construction alone shows the sheet, so callers do not need to call show.
        showDialog()
    }

    /**
     * Zero animation durations make a preset selection change redraw at once. The horizontal
     * layout manager lays the presets out as one scrolling strip.
     */
    private fun handleListPresetEffect() {
        binding.rcvPresetEffect.itemAnimator?.addDuration = 0
        binding.rcvPresetEffect.itemAnimator?.removeDuration = 0
        binding.rcvPresetEffect.itemAnimator?.changeDuration = 0
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        binding.rcvPresetEffect.layoutManager = layoutManager
        binding.rcvPresetEffect.adapter = adapterPresetEffect
    }

    private fun isScreenLandscape(context: Context): Boolean {
        val orientation = context.resources.configuration.orientation
        return orientation == Configuration.ORIENTATION_LANDSCAPE
    }


    private fun setBeatUI(binding: EffectRoomDialogBinding) {
        // The beat bar runs 0..100 while the vocal bar runs 0..150. A value passed outside the
        // range is clamped by SeekBar, but the label still shows the raw number.
        binding.seekBarBeatVolume.max = 100
        binding.seekBarBeatVolume.progress = beatVolume
        binding.txtBeatVolume.text = beatVolume.toString()
    }

    private fun setEarbackUI(binding: EffectRoomDialogBinding) {
        if (UtilsProvider.headsetUtils.isHeadsetPlug(mContext)) {
            isEarBack = spUtils.getEarBackUser()
            binding.swEarBack.setBackgroundResource(if (isEarBack) R.drawable.switch_custome_on else R.drawable.switch_custome_off)
        } else {
            // With no headset the flag is forced off, but the saved preference is left as it is,
            // so it comes back the next time the dialog is built with a headset present.
            isEarBack = false
            binding.swEarBack.setBackgroundResource(R.drawable.switch_custome_off)
        }
    }

    private fun setVocalUI(binding: EffectRoomDialogBinding) {
        binding.seekBarVocalVolume.max = VOCALVOLUMESEEKBAR
        binding.seekBarVocalVolume.progress = vocalVolume
        binding.txtVocalVolume.text = vocalVolume.toString()
    }

    private fun showViewOwner2Duet(isDuet: Boolean) {
        binding.rlTone.visibility = if (isDuet) View.VISIBLE else View.GONE
        binding.tvBeatVolume.visibility = if (isDuet) View.VISIBLE else View.GONE
        binding.rlBeat.visibility = if (isDuet) View.VISIBLE else View.GONE
    }

    /**
     * Dismisses only when the sheet is showing; with no sheet, nothing happens.
     */
    fun dismissDialog() {
        if (dialogEffect?.isShowing == true)
            dialogEffect?.dismiss()
    }


    /**
     * Forwards the value from the sound-wave view unchanged and leaves the tone field alone.
     */
    override fun onToneChange(tone: Int) {
        onToneChange.invoke(tone)
    }

    /**
     * Redraws the view at 0 without calling onToneChange, so the host must reset its own tone.
     */
    fun resetTone() {
        tone = 0
        binding.soundWaveCustomEdit.setToneView(tone)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun setDialogScreenLandscape(context: Context, rootView: LinearLayout) {
        // Orientation is read from mContext, not from the context parameter.
        if (isScreenLandscape(mContext)) {
            // getDimension returns pixels as a float, and toInt truncates it, for example 573.6
            // becomes 573.
            val width: Int = context.resources.getDimension(R.dimen.dp_382).toInt()
            val rootViewParam = RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)

            rootViewParam.addRule(RelativeLayout.CENTER_IN_PARENT)
            rootViewParam.bottomMargin = mContext.resources.getDimensionPixelOffset(R.dimen.dp_20)
            rootView.background = mContext.getDrawable(R.drawable.round_dialog_effect_2_new)
            rootView.layoutParams = rootViewParam
            rootView.setPadding(mContext.resources.getDimensionPixelOffset(R.dimen.dp_13), 0,
                mContext.resources.getDimensionPixelOffset(R.dimen.dp_13), 0)
        } else {
            // Portrait uses full width with no margin or padding, which undoes any landscape
            // values set earlier.
            val rootViewParam = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            rootViewParam.bottomMargin = 0
            rootView.background = mContext.getDrawable(R.drawable.bg_effect_yokara_talk)
            rootView.layoutParams = rootViewParam
            rootView.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Shows the sheet only if it is hidden, so repeated calls do not show it twice.
     */
    fun showDialog() {
        if (dialogEffect?.isShowing == false) {
            dialogEffect?.show()
        }
    }

    companion object {
        const val IDKaraoke1 = "Karaoke1"
        const val IDKaraoke2 = "Karaoke2"
        const val IDKaraoke3 = "Karaoke3"
        const val IDKaraokeCustom = "KaraokeCustom"
        /**
         * Upper bound of the vocal seek bar, applied in setVocalUI.
         */
        const val VOCALVOLUMESEEKBAR = 150
        const val EFFECT = "EFFECT"
    }

    /**
     * Example: tone -1 becomes -2 and the view redraws. From -6 the value reaches -7, is set back
     * to -6, and the view is not redrawn. The host hears of the change only through onToneChange.
     */
    override fun toneMinus() {
        tone--
        if (tone < -6) {
            tone = -6
        } else {
            binding.soundWaveCustomEdit.setToneView(tone)
        }
    }

    /**
     * Mirror of toneMinus: 5 becomes 6 and redraws, while 6 becomes 7 and is clamped back to 6
     * without a redraw.
     */
    override fun tonePlus() {
        tone++
        if (tone > 6) {
            tone = 6
        } else {
            binding.soundWaveCustomEdit.setToneView(tone)
        }
    }
}
