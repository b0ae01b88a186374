/*
 * types holds the page names shown in a RecyclerView picker, and currentPage indexes into it.
 * onInitView replaces the list; onInitPage then scrolls to a page instantly and onJumpToPage
 * smoothly, both clamping it into range. Row clicks go through onItemClick with the holder's
 * current position. Download progress is kept in percent and drawn only on the current page's row.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.prepRecord

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.PrepRecordButtonBinding
import app.ui.binding.ViewPrepRecordButtonBinding
import java.lang.ref.WeakReference
import zalroria.ikara.ikarasdk.utils.click

/**
 * The prepare screen's record button: a picker of the performance types (solo, ask for a duet; a
 * duet of an existing recording has only its own page). Tapping the middle item starts the take,
 * tapping the other one moves to it. While the beat downloads the middle item shows the progress.
 */
class ButtonPrepRecordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private var listener: WeakReference<ButtonPrepRecordListener>? = null
    private val binding = ViewPrepRecordButtonBinding.inflate(LayoutInflater.from(context), this)
    /**
     * The row text and the PerformanceType given to the listener both come from these names, so
     * only names that match an enum constant can reach onSelectTypeRecord.
     */
    private var types: List<String> = listOf(PerformanceType.SOLO.name, PerformanceType.ASK4DUET.name)
    private var currentPage = 0
    private var percent = 0
    private val adapter = TypeAdapter()

    init {
        binding.picker.adapter = adapter
    }

    fun setListener(listener: ButtonPrepRecordListener) {
        this.listener = WeakReference(listener)
    }

    /** A recording opened as "DUET" has one page; otherwise solo and ask-for-duet. */
    fun onInitView(performanceType: String) {
        // With "DUET" there is one row at position 0, which is always the current page, so tapping
        // it only starts the take.
        types = if (performanceType == "DUET") listOf(performanceType)
        else listOf(PerformanceType.SOLO.name, PerformanceType.ASK4DUET.name)
        adapter.notifyDataSetChanged()
    }

    fun onInitPage(page: Int) {
        // Clamping keeps the page valid: with two types, 5 becomes 1 and -1 becomes 0. Neither
        // branch of onInitView leaves the list empty.
        currentPage = page.coerceIn(0, types.size - 1)
        binding.picker.scrollToPosition(currentPage)
        adapter.notifyDataSetChanged()
    }

    fun onJumpToPage(page: Int) {
        currentPage = page.coerceIn(0, types.size - 1)
        binding.picker.smoothScrollToPosition(currentPage)
        adapter.notifyDataSetChanged()
    }

    fun updatePercentProgress(percentProgress: Int) {
        percent = percentProgress
        // Only the current row is rebound, so each progress update costs a single bind.
        adapter.notifyItemChanged(currentPage)
    }

    private fun onItemClick(position: Int) {
        if (position == currentPage) {
            listener?.get()?.onStartRecordWhenClickButtonPrep()
        } else {
            onJumpToPage(position)
            // The picker moves first, then the type is reported; a name with no matching constant
            // is not reported.
            PerformanceType.values().firstOrNull { it.name == types[position] }
                ?.let { listener?.get()?.onSelectTypeRecord(it) }
        }
    }

    private inner class TypeAdapter : RecyclerView.Adapter<TypeAdapter.Holder>() {
        inner class Holder(val item: PrepRecordButtonBinding) : RecyclerView.ViewHolder(item.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(PrepRecordButtonBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = types.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.item.tvTypeRecord.text = types[position]
            // The bar shows only strictly between 0 and 100: 45 shows it, while 0 and 100 hide it.
            val downloading = position == currentPage && percent in 1..99
            holder.item.progressBarPrepareRecord.visibility = if (downloading) View.VISIBLE else View.GONE
            holder.item.progressBarPrepareRecord.progress = percent
            // The position is read at click time, so a row that was recycled or moved reports
            // where it is now, not where it was bound.
            holder.item.rlBtnRecord.click { onItemClick(holder.bindingAdapterPosition) }
        }
    }

    interface ButtonPrepRecordListener {
        fun onStartRecordWhenClickButtonPrep()
        fun onSelectTypeRecord(type: PerformanceType)
    }
}
