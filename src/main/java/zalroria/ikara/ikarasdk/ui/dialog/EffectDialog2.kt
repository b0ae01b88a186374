/*
 * Builds a bottom-sheet panel for voice effects: a preset list, a tone stepper, an ear-back
 * toggle, and vocal and beat volume sliders. The class extends Dialog but puts its content in its
 * own BottomSheetDialog, which init builds and then shows through showDialog. Changes the user
 * makes are passed to the host through the constructor callbacks, while tone and ear-back state
 * are also kept in fields. showDialog can be called again to switch between the effect and listen
 * sections, and every way of closing the sheet ends in onDismiss.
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
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.EffectRecordDialogBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import zalroria.ikara.ikarasdk.R.style as AppStyles
import zalroria.ikara.ikarasdk.R.dimen as DimenRes
import zalroria.ikara.ikarasdk.R.drawable as DrawableRes
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.PresetAdapter
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.SoundWaveCustom
import zalroria.ikara.ikarasdk.utils.EffectPresets
import zalroria.ikara.ikarasdk.utils.MessageUtils
import zalroria.ikara.ikarasdk.utils.UtilsProvider

/**
 * The constructor values are the starting state. type picks which section is visible, and each
 * callback is the only way a user change reaches the host.
 */
class EffectDialog2(
    var mContext: Context,
    private var type: String,
    private var currentPreset: Int,
    private var isEarBack: Boolean,
    private var beatVolume: Int,
    private var vocalVolume: Int,
    var tone: Int,
    private val onDismiss: () -> Unit,
    private val onToneChange: (Int) -> Unit,
    private val onUpdateEarBack: (Boolean) -> Unit,
    val onUpdateVocalVolume: (Int) -> Unit,
    val onUpdateBeatVolume: (Int) -> Unit,
    private val onUpdatePreset: (Int) -> Unit,
    private var isRecordVideo: Boolean,
) : Dialog(mContext), SoundWaveCustom.ToneChangeListener {
    /**
     * Inflated once in init and used as the sheet content. All UI setup and listeners work on this
     * one view tree.
     */
    var binding: EffectRecordDialogBinding
    /**
     * Set up in init and reused by showDialog, dismissDialog and onCloseClick.
     */
    private var dialogEffect: BottomSheetDialog? = null
    private var adapterPresetEffect: PresetAdapter? = null


    init {
        binding = EffectRecordDialogBinding.inflate(LayoutInflater.from(mContext))

        if (dialogEffect == null) {
            dialogEffect = BottomSheetDialog(mContext, AppStyles.BottomSheetDialog)
            // The sheet opens fully expanded and can't be dragged down, so closing goes through
            // the root-view tap or dismissDialog.
            dialogEffect?.behavior?.isDraggable = false
            dialogEffect?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            // Removing the dim keeps the screen behind the sheet fully visible while effects are
            // adjusted.
            dialogEffect?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // Runs for every dismissal, including the ones from onCloseClick and dismissDialog.
            dialogEffect?.setOnDismissListener { onDismiss() }
            dialogEffect?.setContentView(binding.root)


            // The layout follows the orientation at build time, so the host must call this again
            // after a rotation.
            onChangeDialogScreenLandscape()
            binding.soundWaveCustomEdit.setListener(this)
            this.tone = tone
            // The adapter starts on currentPreset and reports each chosen position to
            // onUpdatePreset. This class never updates currentPreset itself.
            adapterPresetEffect = PresetAdapter(mContext, EffectPresets.presetEffect, currentPreset) { pos ->
                onUpdatePreset(pos)
            }

            handleListPresetEffect()
            binding.soundWaveCustomEdit.setToneView(this.tone, true)
            binding.swEarBack.setOnClickListener { view ->
                onEarBackClick(binding, view)
            }
            // If no headset is plugged in, this sets isEarBack to false without calling
            // onUpdateEarBack, so the host can still hold the old value.
            setEarbackUI(binding)
            setVocalUI(binding)
            // The listener is attached after setVocalUI, so setting the starting progress does not
            // call onUpdateVocalVolume. Later calls fire on every progress change, whether from
            // the user or from code, because fromUser is not checked.
            binding.seekBarVocalVolume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    val temp = seekBar.progress
                    binding.txtVocalVolume.text = temp.toString()
                    onUpdateVocalVolume(temp)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
            setBeatUI(binding)
            // Attached after setBeatUI for the same reason, so the starting beat value is not sent
            // back to the host.
            binding.seekBarBeatVolume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    val temp = seekBar.progress
                    binding.txtBeatVolume.text = temp.toString()
                    onUpdateBeatVolume(temp)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                }

            })

            binding.rlRootView.setOnClickListener { view ->

                onCloseClick(view)

            }
        }
        // The sheet appears as soon as the object is built, and no separate show call is needed.
        showDialog(isRecordVideo, type)
    }

    companion object {
        /**
         * The vocal slider runs 0–150, while setBeatUI caps the beat slider at 100.
         */
        const val VOCALVOLUMESEEKBAR = 150
        const val EFFECT = "EFFECT"

        const val IDKaraoke1 = 1
        const val IDKaraoke2 = 2
        const val IDKaraoke3 = 3
        const val IDKaraokeCustom = 4
    }

    private fun handleListPresetEffect() {
        // Zero durations let preset items redraw at once when the selection changes, with no
        // animation.
        binding.rcvPresetEffect.itemAnimator?.changeDuration = 0L
        binding.rcvPresetEffect.itemAnimator?.removeDuration = 0L
        binding.rcvPresetEffect.itemAnimator?.addDuration = 0L
        val horizontalLayoutManager =
            LinearLayoutManager(mContext)
        horizontalLayoutManager.orientation = RecyclerView.HORIZONTAL
        binding.rcvPresetEffect.layoutManager = horizontalLayoutManager
        binding.rcvPresetEffect.adapter = adapterPresetEffect


    }

    private fun isScreenLandscape(context: Context): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * SeekBar clamps progress to its max, but the label shows the raw value. For example, a
     * beatVolume of 120 puts the thumb at 100 while the text reads "120".
     */
    private fun setBeatUI(binding: EffectRecordDialogBinding) {
        binding.seekBarBeatVolume.max = 100
        binding.seekBarBeatVolume.progress = beatVolume
        binding.txtBeatVolume.text = beatVolume.toString()
    }

    private fun setEarbackUI(binding: EffectRecordDialogBinding) {
        // The ear-back state is shown only while a headset is plugged in.
        if (UtilsProvider.headsetUtils.isHeadsetPlug(mContext)) {
            if (isEarBack) binding.swEarBack.setBackgroundResource(DrawableRes.switch_custome_on) else binding.swEarBack.setBackgroundResource(
                DrawableRes.switch_custome_off
            )
        } else {
            this.isEarBack = false
            binding.swEarBack.setBackgroundResource(DrawableRes.switch_custome_off)
        }
    }

    private fun setVocalUI(binding: EffectRecordDialogBinding) {
        binding.seekBarVocalVolume.max = VOCALVOLUMESEEKBAR
        binding.seekBarVocalVolume.progress = vocalVolume
        binding.txtVocalVolume.text = vocalVolume.toString()
    }

    /**
     * Does nothing if the sheet is not showing, so calling it twice is harmless.
     */
    fun dismissDialog() {
        if (dialogEffect?.isShowing == true) dialogEffect?.dismiss()
    }

    fun onChangeDialogScreenLandscape() {
        setDialogScreenLandscape(mContext, binding.rootView)
    }

    /**
     * Passes the tone reported by the wave view straight to the host callback.
     */
    override fun onToneChange(tone: Int) {
        onToneChange.invoke(tone)
    }

    /**
     * Sets tone back to 0 and redraws the view, but does not call onToneChange.
     */
    fun resetTone() {
        tone = 0
        binding.soundWaveCustomEdit.setToneView(tone)
    }

    /**
     * In landscape the panel gets a fixed dp_382 width, is centered, and gets a bottom margin, a
     * rounded background and side padding. In portrait it fills the width with no margin or
     * padding. The orientation is read from mContext, not from the context argument.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun setDialogScreenLandscape(context: Context, rootView: LinearLayout) {
        if (isScreenLandscape(mContext)) {
            val layoutParams = RelativeLayout.LayoutParams(
                context.resources.getDimension(DimenRes.dp_382).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            layoutParams.bottomMargin = mContext.resources.getDimensionPixelOffset(DimenRes.dp_20)
            rootView.background = mContext.getDrawable(DrawableRes.round_dialog_effect_2_new)
            rootView.layoutParams = layoutParams
            rootView.setPadding(
                mContext.resources.getDimensionPixelOffset(DimenRes.dp_13),
                0,
                mContext.resources.getDimensionPixelOffset(DimenRes.dp_13),
                0
            )
        } else {
            val layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.bottomMargin = 0
            rootView.background = mContext.getDrawable(DrawableRes.bg_effect_yokara_talk)
            rootView.layoutParams = layoutParams
            rootView.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Only the exact string EFFECT shows svEffect, and any other type shows svListen. The sheet is
     * shown only when it exists and is not already showing.
     */
    fun showDialog(isRecordVideo: Boolean, type: String) {
        this.isRecordVideo = isRecordVideo
        this.type = type


        val isEffectMode = type == EFFECT
        if (isEffectMode) {
            binding.svListen.visibility = View.GONE
            binding.svEffect.visibility = View.VISIBLE
        } else {
            binding.svListen.visibility = View.VISIBLE
            binding.svEffect.visibility = View.GONE
        }

        if (dialogEffect != null && dialogEffect?.isShowing == false) dialogEffect?.show()
    }


    /**
     * The toggle works only with a headset plugged in. Without one, a message is shown and
     * isEarBack and the callback are left alone.
     */
    private fun onEarBackClick(binding: EffectRecordDialogBinding,view: View) {
        if (UtilsProvider.headsetUtils.isHeadsetPlug(mContext)) {
            if (isEarBack) {
                isEarBack = false
                binding.swEarBack.setBackgroundResource(DrawableRes.switch_custome_off)
            } else {
                isEarBack = true
                binding.swEarBack.setBackgroundResource(DrawableRes.switch_custome_on)
            }
            onUpdateEarBack(isEarBack)
        } else {
            MessageUtils.displayMessage(mContext,mContext.getString(StringRes.prepare_recommnended_headphone))
        }
    }

    private fun onCloseClick(view: View) {
        dialogEffect?.dismiss()
    }

    /**
     * Keeps tone in -6..6. For example, at -6 a press goes to -7 and is set back to -6 without a
     * redraw. This method does not call onToneChange itself.
     */
    override fun toneMinus() {
        tone--
        if (tone < -6) {
            tone = -6
        } else
            binding.soundWaveCustomEdit.setToneView(tone)
    }

    /**
     * Mirrors toneMinus at the top of the range: at 6 a press goes to 7 and is set back to 6, and
     * only values that stay in range are redrawn.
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
