package progresshud

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ProgressBar

/**
 * A busy indicator shown as a dialog: a spinner over the dimmed screen. The room shows it while a
 * request runs and dismisses it through [dialog].
 */
class ProgressHud(context: Context) {

    enum class ProgressHudStyle { SPIN_INDETERMINATE }

    /** The spinner, or null before a style is set. */
    var content: View? = null
        private set

    val dialog: Dialog = Dialog(context)

    /** 1 draws no background behind the spinner; 2 a translucent dark one. */
    var backgroundType: Int = 1
        set(value) {
            field = value
            content?.setBackgroundColor(if (value == 2) Color.argb(160, 0, 0, 0) else Color.TRANSPARENT)
        }

    var dimAmount: Float = 0f
        set(value) {
            field = value
            dialog.window?.setDimAmount(value)
        }

    fun setStyle(style: ProgressHudStyle) {
        val spinner = when (style) {
            ProgressHudStyle.SPIN_INDETERMINATE -> ProgressBar(dialog.context).apply { isIndeterminate = true }
        }
        content = spinner
        spinner.setBackgroundColor(if (backgroundType == 2) Color.argb(160, 0, 0, 0) else Color.TRANSPARENT)
        dialog.setContentView(spinner)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
