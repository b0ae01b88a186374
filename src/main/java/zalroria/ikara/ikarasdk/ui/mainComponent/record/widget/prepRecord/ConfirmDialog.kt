/*
 * Shows a title-less dialog with a transparent window background as soon as it is constructed.
 * Tapping outside closes it, and the yes button, given a blue gradient background, only dismisses
 * it.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.prepRecord

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import app.ui.binding.DialogHeadphoneRecommendBinding
import zalroria.ikara.ikarasdk.R.color as ColorRes2
import zalroria.ikara.ikarasdk.R.drawable as DrawableRes

@SuppressLint("UseCompatLoadingForDrawables")
internal class ConfirmDialog(var mContext: Context) : Dialog(mContext) {
    var binding = DialogHeadphoneRecommendBinding.inflate(LayoutInflater.from(mContext))

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(true)
        window!!.setBackgroundDrawableResource(ColorRes2.transparent)
        setContentView(binding.root)

        binding.apply {
            this.yesButton.background = mContext.getDrawable(DrawableRes.bg_gradiant_blue)
            this.yesButton.setOnClickListener { onYesClick(it) }
        }
        show()
    }


    /**
     * The clicked view is unused and no result goes to any caller, so closing with yes ends the
     * same way as tapping outside.
     */
    private fun onYesClick(view: View) {
        dismiss()
    }
}
