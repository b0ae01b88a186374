package zalroria.ikara.ikarasdk.ui.dialog

import android.app.Activity
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.R.style as AppStyles

/**
 * The record screen's lyric menu: font size, the lyric editor, another lyric version. Each option
 * closes the menu and runs its callback. Shown as soon as it is built. A duet of an existing
 * recording keeps its lyric, so it has no editor entry.
 */
class EditLyricMenuDialog(
    private val activity: Activity,
    private val performanceType: String?,
    private val onFontSize: () -> Unit,
    private val onEditLyric: () -> Unit,
    private val onChooseLyric: () -> Unit,
) {
    private val dialog = BottomSheetDialog(activity, AppStyles.BottomSheetDialog)

    init {
        val content = LinearLayout(activity)
        content.orientation = LinearLayout.VERTICAL
        addOption(content, StringRes.record_lyric_menu_font_size, onFontSize)
        if (performanceType != "DUET") addOption(content, StringRes.record_lyric_menu_edit, onEditLyric)
        addOption(content, StringRes.record_lyric_menu_choose, onChooseLyric)
        dialog.setContentView(content)
        showDialog()
    }

    private fun addOption(content: LinearLayout, text: Int, action: () -> Unit) {
        val option = TextView(activity)
        option.setText(text)
        option.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        val padding = (16 * activity.resources.displayMetrics.density).toInt()
        option.setPadding(padding, padding, padding, padding)
        option.setOnClickListener {
            dismissDialog()
            action()
        }
        content.addView(option, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun showDialog() {
        if (!activity.isFinishing && !dialog.isShowing) dialog.show()
    }

    fun dismissDialog() {
        if (dialog.isShowing) dialog.dismiss()
    }
}
