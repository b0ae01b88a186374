/*
 * A tap does not change the tabs itself; it only calls the weakly held listener, and the look
 * changes once setViewTabSelect is called. Every type other than FILTER selects the beauty tab.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.prepRecord

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.ui.binding.PrepFilterHeaderBinding
import java.lang.ref.WeakReference
import zalroria.ikara.ikarasdk.utils.click

/**
 * The two tabs of the filter and beauty dialog; the selected one shows its underline. A tap tells
 * the listener, which then selects the tab through setViewTabSelect.
 */
class HeaderTabDialogPrepFilterBeauty @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private var listener: WeakReference<TabSelectListener>? = null
    private val binding = PrepFilterHeaderBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.lnTabFilter.click { listener?.get()?.onSelectTabFilter() }
        binding.lnTabBeauty.click { listener?.get()?.onSelectTabBeauty() }
    }

    fun setListener(listener: TabSelectListener) {
        this.listener = WeakReference(listener)
    }

    fun setViewTabSelect(type: PrepRecordType) {
        val filter = type == PrepRecordType.FILTER
        // INVISIBLE rather than GONE keeps each underline's space, so the tabs do not shift when
        // the selection moves.
        binding.lnSelectPrepFilter.visibility = if (filter) View.VISIBLE else View.INVISIBLE
        binding.lnSelectPrepBeauty.visibility = if (filter) View.INVISIBLE else View.VISIBLE
        // The labels' selected state is set opposite to each other, so exactly one tab reads as
        // active.
        binding.tvPrepFilter.isSelected = filter
        binding.tvPrepBeauty.isSelected = !filter
    }

    interface TabSelectListener {
        fun onSelectTabBeauty()
        fun onSelectTabFilter()
    }
}
