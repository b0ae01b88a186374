/*
 * Builds and at once shows a non-draggable, expanded bottom sheet where the user picks one
 * sub-effect of a parent beauty effect and sets its strength. A click in the horizontal list
 * replaces currentBeauty, reloads the seek bar and reports the choice through onUpdateEffect. Seek
 * bar drags go to EffectSeekBarListener, which reads and writes currentBeauty and adapter on this
 * object. The reset button passes the parent and the selected id to onResetSubBeauty, and
 * onResetSubBeautySuccess reloads the list and seek bar from a new parent.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.prepRecord

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.ui.binding.DialogPrepRecordSubBeautyBinding
import di.AppComponentHolder
import model.Effect
import model.User
import zalroria.ikara.ikarasdk.R.style as AppStyles
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.ui.mainComponent.record.adapter.EffectAdapter
import zalroria.ikara.ikarasdk.utils.SpUtils

@SuppressLint("DiscouragedApi")
internal class BeautySubEffectDialog(
    var mContext: Context,
    var user: User?,
    private var parentBeauty: Effect,
    currentSubBeauty: Effect,
    var onUpdateEffect: (effect: Effect, isReUse: Boolean?) -> Unit,
    var onResetSubBeauty: (parentBeauty: Effect, subBeautyId: String) -> Unit,
    var onUpdateEffectWhenDialogShow: (parentBeauty: Effect) -> Unit,
) {
    var binding: DialogPrepRecordSubBeautyBinding = DialogPrepRecordSubBeautyBinding.inflate(LayoutInflater.from(mContext))
    /**
     * Nullable, so isShowDialog reports false and onDismissDialog does nothing while it is null.
     */
    private var dialogSubBeauty: BottomSheetDialog? = null
    /**
     * Set by any scroll of the list and cleared once scrollToLastPositionOrTop returns the list to
     * its first item.
     */
    private var isScrolled = false
    var adapter: EffectAdapter? = null
    /**
     * The selected sub-effect: the seek bar, the reset button and EffectSeekBarListener all read
     * it, and the listener writes its currentValue in place.
     */
    var currentBeauty: Effect? = null
    var spUtils: SpUtils = AppComponentHolder.appComponent.spUtils


    init {
        if (dialogSubBeauty == null) {
            dialogSubBeauty = BottomSheetDialog(mContext, AppStyles.BottomSheetDialog)
            dialogSubBeauty?.behavior?.isDraggable = false
            dialogSubBeauty?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            dialogSubBeauty?.setContentView(binding.root)
            // Clearing the dim flag leaves the screen behind the sheet at full brightness.
            dialogSubBeauty?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // Runs on every show, including later showDialog calls, so
            // onUpdateEffectWhenDialogShow receives the current parentBeauty on each display.
            dialogSubBeauty?.setOnShowListener {
                onUpdateEffectWhenDialogShow.invoke(parentBeauty)
            }

            currentBeauty = currentSubBeauty
            // The clicked effect becomes current before the seek bar reloads, because
            // setDataSeekBarEffect reads currentBeauty. isReUse is null here, unlike the true sent
            // for seek bar drags.
            adapter = EffectAdapter(mContext, user, onItemClick = { _, effect ->
                this.currentBeauty = effect
                setDataSeekBarEffect(binding)
                onUpdateEffect(effect, null)
                this.adapter?.updateEffect(effect)
            }, onOpenVipScreen = {})
            // title
            binding.tvPrepSubBeauty.text = mContext.run {
                // The parent's nameEffect is looked up as a string resource name. getIdentifier
                // returns 0 when no such resource exists, and the title then falls back to
                // prepare_record_none.
                val resId = resources.getIdentifier(
                    parentBeauty.nameEffect, "string", mContext.packageName
                )
                if (resId != 0) {
                    getString(resId)
                } else {
                    getString(StringRes.prepare_record_none)
                }
            }


            // filter recycle
            binding.rcvBeautyFilter.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    isScrolled = true
                }
            })
            binding.rcvBeautyFilter.addOnItemTouchListener(ItemTouchBlocker())
            // Zero animation durations make list updates redraw at once.
            binding.rcvBeautyFilter.itemAnimator?.changeDuration = 0L
            binding.rcvBeautyFilter.itemAnimator?.removeDuration = 0L
            binding.rcvBeautyFilter.itemAnimator?.addDuration = 0L
            val layoutManager = LinearLayoutManager(mContext)
            layoutManager.orientation = RecyclerView.HORIZONTAL
            binding.rcvBeautyFilter.layoutManager = layoutManager
            binding.rcvBeautyFilter.adapter = adapter
            setDataFilterOrBeauty()

            // seek bar effect
            binding.seekBarEffect.setOnSeekBarChangeListener(
                EffectSeekBarListener(binding, this)
            )

            // reset button
            binding.imvResetBeauty.setOnClickListener {
                // With no current selection, the reset is reported with an empty id.
                val id = currentBeauty?.id ?: ""
                onResetSubBeauty(parentBeauty, id)
            }
        }
        // Constructing the object shows the sheet at once.
        showDialog()
    }


    /**
     * Scrolls back only if the list moved since the last call. For example, after a swipe the next
     * showDialog or data load returns to position 0 and clears the flag, while an untouched list
     * keeps its position.
     */
    private fun scrollToLastPositionOrTop() {
        if (isScrolled) {
            binding.rcvBeautyFilter.scrollToPosition(0)
            isScrolled = false
        }
    }


    private fun setDataFilterOrBeauty() {
        // A null subEffects list loads an empty list, and currentBeauty is passed along with it.
        adapter?.setData(parentBeauty.subEffects?.toMutableList() ?: arrayListOf(), PrepRecordType.BEAUTY, currentBeauty)
        scrollToLastPositionOrTop()
        setDataSeekBarEffect(binding)
    }

    // the seek bar works in hundredths of the effect value
    @SuppressLint("NewApi")
    private fun setDataSeekBarEffect(binding: DialogPrepRecordSubBeautyBinding) {
        // Values are scaled by 100 and truncated. A maxValue of 1.0 and a currentValue of 0.35
        // give max 100 and progress 35. A currentValue of 1.2 is clamped to 100. A null
        // currentBeauty gives max 0 and progress 0.
        val maxValue = (100 * (currentBeauty?.effectValue?.maxValue ?: 0.0)).toInt()
        val currentValue = (100 * (currentBeauty?.effectValue?.currentValue ?: 0.0)).toInt()
        binding.seekBarEffect.max = maxValue
        // SeekBar.min exists only from API 26, so older devices keep a minimum of 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) binding.seekBarEffect.min = (100 * (currentBeauty?.effectValue?.minValue ?: 0.0)).toInt()
        binding.seekBarEffect.progress = if (currentValue > maxValue) maxValue else currentValue
    }

    fun isShowDialog() = dialogSubBeauty?.isShowing ?: false

    fun onDismissDialog() {
        if (dialogSubBeauty?.isShowing == true) {
            dialogSubBeauty?.dismiss()
        }
    }

    /**
     * A null argument keeps the existing parent. The current selection is kept and passed to
     * resetData, then the seek bar reloads from it.
     */
    fun onResetSubBeautySuccess(parentBeauty: Effect?) {
        val binding = this.binding
        this.parentBeauty = parentBeauty ?: this.parentBeauty
        adapter?.resetData(this.parentBeauty.subEffects?.toMutableList() ?: arrayListOf(), currentBeauty)
        setDataSeekBarEffect(binding)
    }

    fun showDialog() {
        // Does nothing while the dialog is already showing, and comparing with false also skips a
        // null dialog.
        if (dialogSubBeauty?.isShowing == false) {
            dialogSubBeauty?.show()
            scrollToLastPositionOrTop()
        }
    }

    fun setVipInfo(user: User) {
        adapter?.setVipInfo(user)
    }
}
