package zalroria.ikara.ikarasdk.ui.dialog.yokaraTalk

import android.app.Dialog
import android.content.Context
import android.view.MotionEvent
import zalroria.ikara.ikarasdk.utils.SharedTouchUtils

/**
 * Open so subclasses keep the shared touch forwarding. A theme of 0 selects the context's default
 * dialog theme.
 */
open class SharedTouchDialog(context: Context, theme: Int = 0) :
    Dialog(context, theme) {

    // Every touch is also handed to the shared touch listener before normal dispatch.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        SharedTouchUtils.getSharedTouchListener().onTouch(window?.decorView, ev)
        return super.dispatchTouchEvent(ev)
    }
}
