package zalroria.ikara.ikarasdk.ui.dialog.yokaraTalk

import android.content.Context
import android.view.MotionEvent
import com.google.android.material.bottomsheet.BottomSheetDialog
import zalroria.ikara.ikarasdk.utils.SharedTouchUtils

/**
 * Bottom sheet that reports every touch to the shared touch listener. The view passed is null
 * until the window exists.
 */
class SharedTouchBottomSheetDialog(context: Context, theme: Int) :
    BottomSheetDialog(context, theme) {

    // Every touch is also handed to the shared touch listener before normal dispatch.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        SharedTouchUtils.getSharedTouchListener().onTouch(window?.decorView, ev)
        return super.dispatchTouchEvent(ev)
    }
}
