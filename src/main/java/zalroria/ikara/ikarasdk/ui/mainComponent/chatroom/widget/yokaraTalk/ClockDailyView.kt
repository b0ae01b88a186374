package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ui.binding.ClockDailyBinding

/**
 * The talk room's daily task clock: a ring counting the task's remaining time down.
 */
class ClockDailyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val binding = ClockDailyBinding.inflate(LayoutInflater.from(context), this)

    /** Shows remainingTime out of initialTime; a zero initial time shows an empty ring. */
    fun updateTime(initialTime: Long, remainingTime: Long) {
        binding.circularCountdownProgressBar.progress =
            if (initialTime > 0) remainingTime.toFloat() / initialTime else 0f
    }

    fun setClockVisible(isVisible: Boolean) {
        visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
