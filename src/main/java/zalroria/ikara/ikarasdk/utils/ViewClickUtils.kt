package zalroria.ikara.ikarasdk.utils

import android.os.SystemClock
import android.view.View

/**
 * Click listeners that drop a second tap arriving within MIN_INTERVAL_MS of the last one taken, so
 * a double tap does not open a screen or send a request twice.
 */
object ViewClickUtils {
    const val MIN_INTERVAL_MS = 500L

    fun click(view: View, action: (View) -> Unit) {
        var lastClick = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - lastClick >= MIN_INTERVAL_MS) {
                lastClick = now
                action(it)
            }
        }
    }
}
