/*
 * Shows a pager of five recording tips and advances it every ten seconds on the main thread. A
 * page-change callback keeps currentViewPager in step with manual swipes, so auto-advance
 * continues from the page the user chose. setData starts the advancing job and removeRunnable
 * stops it for good. The attach and detach overrides pause and resume the job along with the
 * adapter and callback.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import databinding.ItemRecordTipBinding
import app.ui.binding.ViewRecordTipBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.ui.mainComponent.record.RecordActivity

@SuppressLint("SourceLockedOrientationActivity")
class TipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val binding = ViewRecordTipBinding.inflate(LayoutInflater.from(context), this)
    private var jobTip : Job? = null
    /**
     * The scope's jobs are cancelled on detach, and auto-advance starts again when the view is
     * reattached.
     */
    private val scope = CoroutineScope (Dispatchers.Main)

    var currentViewPager = 0

    private val callback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            currentViewPager = position
        }
    }

    private val itemTipAdapter = ItemTipAdapter(
        arrayOf(
            resources.getString(StringRes.msg_info_tip_record),
            resources.getString(StringRes.msg_info_tip_record_1),
            resources.getString(StringRes.msg_info_tip_record_2),
            resources.getString(StringRes.msg_info_tip_record_3),
            resources.getString(StringRes.msg_info_tip_record_4)
        ).asList()
    )

    init {
        binding.viewPager.registerOnPageChangeCallback(callback)
        binding.viewPager.adapter = itemTipAdapter
    }

    class ItemTipAdapter(private val items: List<String>) :
        RecyclerView.Adapter<ItemTipAdapter.TipViewHolder>() {

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: TipViewHolder, position: Int) {
            val item = items[position]
            holder.bind(item)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TipViewHolder {
            val binding =
                ItemRecordTipBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return TipViewHolder(binding)
        }

        class TipViewHolder(private val binding: ItemRecordTipBinding) :
            RecyclerView.ViewHolder(binding.root) {
            fun bind(text: String) {
                binding.tvTip.text = text
            }
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Unregistering first keeps the callback from being registered twice when init or setData
        // has already added it. Detach cancels the job without clearing jobTip, so a non-null
        // jobTip here means auto-advance was running, and it is restarted. After removeRunnable,
        // jobTip stays null and nothing restarts.
        binding.viewPager.unregisterOnPageChangeCallback(callback)
        binding.viewPager.registerOnPageChangeCallback(callback)
        if (binding.viewPager.adapter == null) binding.viewPager.adapter = itemTipAdapter
        if (jobTip != null) setData()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.viewPager.unregisterOnPageChangeCallback(callback)
        // Dropping the adapter and cancelling the scope's children releases the pager and stops
        // the loop while the view is off screen. The scope itself stays usable for a later
        // setData.
        binding.viewPager.adapter = null
        scope.coroutineContext.cancelChildren()
    }

    fun removeRunnable() {
        binding.viewPager.unregisterOnPageChangeCallback(callback)
        jobTip?.cancel()
        // Nulling jobTip, which a detach does not do, stops onAttachedToWindow from restarting the
        // loop. The callback also stays removed until setData runs again.
        jobTip = null
    }

    fun setData() {
        // A running job makes this a no-op, so repeated calls never start parallel loops. A
        // cancelled job is not active and lets a new one start.
        if (jobTip?.isActive == true) return
        binding.viewPager.unregisterOnPageChangeCallback(callback)
        binding.viewPager.registerOnPageChangeCallback(callback)
        // Auto-advances the tip pager every 10 seconds until the activity finishes
        jobTip = scope.launch {
            delay(10000)
            // The loop reads isFinishing on each round and needs a RecordActivity context. The
            // index wraps once it reaches 4: from page 3 it becomes 4 and resets to 0.
            while ((context as RecordActivity).isFinishing.not()) {
                currentViewPager += 1
                if (currentViewPager >= 4) {
                    currentViewPager = 0
                }
                binding.viewPager.setCurrentItem(currentViewPager, true)
                delay(10000)
            }
            jobTip?.cancel()
        }
    }

}
