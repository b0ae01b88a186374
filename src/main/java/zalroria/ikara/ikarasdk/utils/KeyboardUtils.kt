package zalroria.ikara.ikarasdk.utils

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** The soft keyboard, and the heights of the system bars the keyboard code works around. */
object KeyboardUtils {
    fun hideSoftInput(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showSoftInput(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return
        view.requestFocus()
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun getStatusBarHeight(context: Context): Int = dimenByName(context, "status_bar_height")

    fun getNavBarHeight(context: Context): Int = dimenByName(context, "navigation_bar_height")

    /** A framework dimension in pixels, 0 when the platform has none. */
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    internal fun dimenByName(context: Context, name: String): Int {
        val id = context.resources.getIdentifier(name, "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
