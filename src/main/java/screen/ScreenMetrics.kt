package screen

import android.content.res.Resources

/** The screen's density, read from the system resources. */
object ScreenMetrics {
    @JvmStatic
    val density: Float
        get() = Resources.getSystem().displayMetrics.density
}
