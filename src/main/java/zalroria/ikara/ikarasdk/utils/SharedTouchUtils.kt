package zalroria.ikara.ikarasdk.utils

import android.view.View

/**
 * One touch listener that the room's dialogs also report their touches to, so that the room sees
 * touches made on a dialog above it. The room sets it; until then touches are ignored.
 */
object SharedTouchUtils {
    private val ignore = View.OnTouchListener { _, _ -> false }
    private var listener: View.OnTouchListener = ignore

    fun setSharedTouchListener(listener: View.OnTouchListener?) {
        this.listener = listener ?: ignore
    }

    fun getSharedTouchListener(): View.OnTouchListener = listener
}
