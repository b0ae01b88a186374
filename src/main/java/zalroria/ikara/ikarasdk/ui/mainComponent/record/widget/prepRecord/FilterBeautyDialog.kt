/*
 * Shows a bottom sheet where the user picks a filter or a beauty effect from a horizontal list and
 * sets its strength with a seek bar. The init block builds the sheet once and shows it. The tab
 * callbacks set currentPage to 0 (filter) or 1 (beauty) and reload the adapter from
 * EffectRepository. A tap on an item either opens a sub-beauty screen or makes that item the
 * selection for the active page. The seek bar writes scaled values back into that selection, and
 * every change is sent out through onUpdateEffect.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.prepRecord

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.ui.binding.DialogPrepFilterBeautyBinding
import di.AppComponentHolder
import model.Effect
import model.User
import repository.EffectRepository
import zalroria.ikara.ikarasdk.R.style as AppStyles
import zalroria.ikara.ikarasdk.ui.mainComponent.record.adapter.EffectAdapter
import zalroria.ikara.ikarasdk.ui.widget.deepar.DeepArUtils
import zalroria.ikara.ikarasdk.utils.SpUtils

class FilterBeautyDialog(
    var mContext: Context,
    var user: User?,
    var onOpenVipScreen: () -> Unit,
    var onUpdateEffect: (Effect, Boolean?) -> Unit,
    var onOpenSubBeauty: (Effect, Effect) -> Unit,
    var onResetBeauty: () -> Unit,
    var onOpenIconEffect: () -> Unit
) : HeaderTabDialogPrepFilterBeauty.TabSelectListener {
    var binding: DialogPrepFilterBeautyBinding
    var spUtils: SpUtils
    private var dialogFilterBeauty: BottomSheetDialog? = null
    /**
     * 0 means the filter tab and 1 means the beauty tab. The adapter callback, the seek bar
     * listener and setDataSeekBarEffect read it to choose between currentFilter and currentBeauty.
     */
    private var currentPage = 0
    /**
     * Set by any scroll of the list and cleared by scrollToLastPositionOrTop, so the list only
     * jumps back to the start when it has moved.
     */
    private var isScrolled = false
    internal var currentFilter: Effect? = null
    internal var currentBeauty: Effect? = null
    private var adapter: EffectAdapter? = null

    init {
        binding = DialogPrepFilterBeautyBinding.inflate(LayoutInflater.from(mContext))
        spUtils = AppComponentHolder.appComponent.spUtils

        // The field was set to null just above, so this block always runs once per instance.
        if (dialogFilterBeauty == null) {
            dialogFilterBeauty = BottomSheetDialog(mContext, AppStyles.BottomSheetDialog)
            // The sheet cannot be dragged and opens fully expanded, so it cannot be swiped away.
            dialogFilterBeauty?.behavior?.isDraggable = false
            dialogFilterBeauty?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            dialogFilterBeauty?.setContentView(binding.root)
            // Clearing the dim flag keeps the content behind the sheet undimmed.
            dialogFilterBeauty?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialogFilterBeauty?.setOnDismissListener {
                // Any dismissal, including onDismissDialog, ends up calling onOpenIconEffect.
                onOpenIconEffect.invoke()
            }

            // The filter starts from the one DeepArUtils already holds, while the beauty always
            // starts from the none effect.
            currentFilter = DeepArUtils.selectedFilter
            currentBeauty = EffectRepository.effectBeautyNone

            // A non-null data means a sub-effect was tapped, and it is forwarded together with its
            // parent. A null data means parentData itself becomes the selection.
            adapter = EffectAdapter(mContext, user, { data, parentData ->
                if (data != null) onOpenSubBeauty.invoke(data, parentData)
                else {
                    // The selection must be stored before setDataSeekBarEffect, because that
                    // method reads it to size the bar.
                    if (currentPage == 0) currentFilter = parentData else currentBeauty = parentData
                    setDataSeekBarEffect(binding)
                    // The null flag marks a selection change, while seek bar drags pass true.
                    onUpdateEffect.invoke(parentData, null)
                    binding.seekBarEffect.visibility = if (parentData.isHasOption) View.VISIBLE else View.GONE
                    adapter?.updateEffect(parentData)
                }
            }, onOpenVipScreen)

            binding.seekBarEffect.visibility = if (currentFilter?.isHasOption == true) View.VISIBLE else View.GONE
            binding.tabHeaderFilterBeauty.setListener(this)
            binding.rcvBeautyFilter.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    isScrolled = true
                }
            })
            binding.rcvBeautyFilter.addOnItemTouchListener(ItemTouchBlocker())

            // Zero durations make item updates redraw at once, with no animation.
            binding.rcvBeautyFilter.itemAnimator?.changeDuration = 0L
            binding.rcvBeautyFilter.itemAnimator?.removeDuration = 0L
            binding.rcvBeautyFilter.itemAnimator?.addDuration = 0L
            binding.rcvBeautyFilter.run {
                layoutManager = LinearLayoutManager(mContext).also { it.orientation = LinearLayoutManager.HORIZONTAL }
                adapter = this@FilterBeautyDialog.adapter
            }
            // The sheet opens on the filter tab, which matches the initial currentPage of 0.
            setDataFilterOrBeauty(PrepRecordType.FILTER)

            binding.seekBarEffect.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, isFromUser: Boolean) {
                    if (isFromUser) {
                        // This reverses the scaling in setDataSeekBarEffect, so a progress of 75
                        // becomes 0.75.
                        val d = binding.seekBarEffect.progress / 100.0
                        if (currentPage == 0) {
                            // The none filter has no strength, so the bar is held at 0 and nothing
                            // is sent.
                            if (currentFilter?.nameEffect == "prepare_record_none") {
                                binding.seekBarEffect.progress = 0
                            } else {
                                currentFilter?.effectValue?.currentValue = d
                                adapter?.updateEffectValue(currentFilter)
                                onUpdateEffect.invoke(currentFilter!!, true)
                            }
                        } else {
                            if (currentBeauty?.nameEffect == "prepare_record_none") {
                                binding.seekBarEffect.progress = 0
                            } else {
                                currentBeauty?.effectValue?.currentValue = d
                                adapter?.updateEffectValue(currentBeauty)
                                onUpdateEffect.invoke(currentBeauty!!, true)
                            }
                        }
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}

                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
            // The caller is told first. Then the beauty falls back to none, the beauty list is
            // reloaded with that selection, and the bar is hidden or resized to match.
            binding.imvResetBeauty.setOnClickListener {
                onResetBeauty.invoke()
                currentBeauty = EffectRepository.effectBeautyNone
                adapter?.resetData(EffectRepository.beauties, currentBeauty)
                binding.seekBarEffect.visibility = if (currentBeauty?.isHasOption == true) View.VISIBLE else View.GONE
                setDataSeekBarEffect(binding)
            }
        }
        showDialog()
    }

    private fun scrollToLastPositionOrTop() {
        if (isScrolled) {
            binding.rcvBeautyFilter.scrollToPosition(0)
            isScrolled = false
        }
    }

    /**
     * Marks the tab header, then hides or shows the seek bar, loads the matching list with its
     * current selection, resets the scroll and resizes the bar.
     */
    private fun setDataFilterOrBeauty(type: PrepRecordType) {
        binding.tabHeaderFilterBeauty.setViewTabSelect(type)

        if (type == PrepRecordType.BEAUTY) {
            // The beauty bar is hidden for the "NONE" id or when the effect has no option.
            binding.seekBarEffect.visibility = if (currentBeauty?.id == "NONE" || currentBeauty?.isHasOption != true) View.GONE else View.VISIBLE
            adapter?.setData(EffectRepository.beauties, type, currentBeauty)
        } else {
            // Setting filter
            binding.seekBarEffect.visibility = if (currentFilter?.isHasOption == true) View.VISIBLE else View.GONE
            adapter?.setData(EffectRepository.filters, type, currentFilter)
        }
        scrollToLastPositionOrTop()
        setDataSeekBarEffect(binding)
    }

    private fun setDataSeekBarEffect(binding: DialogPrepFilterBeautyBinding) {
        val effect = if (currentPage == 0) currentFilter else currentBeauty
        // Values are scaled by 100, and a missing value counts as 0. For example, a maxValue of
        // 1.0 gives a max of 100, and a currentValue of 0.5 gives a progress of 50.
        val maxSeekBar = ((effect?.effectValue?.maxValue ?: 0.0) * 100).toInt()
        val currentProgressSeekBar = ((effect?.effectValue?.currentValue ?: 0.0) * 100).toInt()

        binding.seekBarEffect.max = maxSeekBar
        // SeekBar.min is only settable from API 26, so on older devices the minimum keeps its
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.seekBarEffect.min = ((effect?.effectValue?.minValue ?: 0.0) * 100).toInt()
        }
        // The stored value is clamped, so a current value of 1.2 with a max of 1.0 shows a
        // progress of 100.
        if (currentProgressSeekBar > maxSeekBar) binding.seekBarEffect.progress = maxSeekBar
        else binding.seekBarEffect.progress = currentProgressSeekBar
    }

    fun onDismissDialog() {
        if (dialogFilterBeauty?.isShowing == true) {
            dialogFilterBeauty?.dismiss()
        }
    }

    override fun onSelectTabBeauty() {
        binding.imvResetBeauty.visibility = View.VISIBLE
        currentPage = 1
        setDataFilterOrBeauty(PrepRecordType.BEAUTY)
    }

    override fun onSelectTabFilter() {
        binding.imvResetBeauty.visibility = View.GONE
        currentPage = 0
        setDataFilterOrBeauty(PrepRecordType.FILTER)
    }

    /**
     * Records the parent as the beauty selection and hides the bar while the sub-effect screen is
     * open.
     */
    fun onUpdateBeautyWhenDialogSubEffectShow(parentData: Effect) {
        currentBeauty = parentData

        binding.seekBarEffect.visibility = View.GONE
        adapter?.updateEffect(currentBeauty)
    }

    /**
     * Passes the user to the adapter for its VIP handling.
     */
    fun setVipInfo(user: User) {
        adapter?.setVipInfo(user)
    }

    fun showDialog() {
        // A null dialog compares as null, not false, so nothing happens. A sheet that is already
        // showing is also left alone.
        if (dialogFilterBeauty?.isShowing == false) {
            dialogFilterBeauty?.show()
            scrollToLastPositionOrTop()
        }
    }
}
