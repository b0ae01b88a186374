package zalroria.ikara.ikarasdk.utils

import android.content.Context
import android.content.res.Configuration
import android.view.View

/** Screen sizes and the scaling of views to the user's font size. */
object ScreenUtils {
    /** The screen width in pixels; 0 without a context. */
    fun getScreenWidth(context: Context?): Int = context?.resources?.displayMetrics?.widthPixels ?: 0

    fun getStatusBarHeight(context: Context): Int = KeyboardUtils.dimenByName(context, "status_bar_height")

    /** A large or bigger screen counts as a tablet. */
    fun isTablet(context: Context?): Boolean {
        context ?: return false
        val size = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /** The size scaled by the user's font scale, e.g. 40 px at font scale 1.3 gives 52 px. */
    fun scaleToTextSize(context: Context, size: Float): Float = size * context.resources.configuration.fontScale

    fun updateSize(view: View, width: Float, height: Float) {
        val params = view.layoutParams ?: return
        params.width = width.toInt()
        params.height = height.toInt()
        view.layoutParams = params
    }
}
