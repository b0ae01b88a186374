/*
 * Shows a full-screen prompt that suggests a lucky gift, with a default gift image, a close button
 * and a send button. The dialog is built and shown in the constructor. Closing simply dismisses
 * it, while sending dismisses it and then calls onActionSend, so the caller performs the actual
 * send.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.SuggestSendLuckyGiftDialogBinding
import zalroria.ikara.ikarasdk.ui.dialog.yokaraTalk.SharedTouchDialog
import zalroria.ikara.ikarasdk.utils.SvgUtils

class SuggestGiftPopup constructor(private val mContext: Context, private val onActionSend: () -> Unit) {

    var binding: SuggestSendLuckyGiftDialogBinding

    var dialogSuggestSendLuckyGift: SharedTouchDialog? = null

    init {
        binding = SuggestSendLuckyGiftDialogBinding.inflate(LayoutInflater.from(mContext))
        if (dialogSuggestSendLuckyGift == null) {
            dialogSuggestSendLuckyGift = SharedTouchDialog(mContext)
            dialogSuggestSendLuckyGift!!.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            dialogSuggestSendLuckyGift?.window?.setBackgroundDrawableResource(android.R.color.transparent)
            dialogSuggestSendLuckyGift?.setContentView(binding.root)
            // Loads the default gift picture from the app's assets through SvgUtils, passing the
            // "png" type and the asset path.
            binding.imvGift.setImageBitmap(SvgUtils.getBitmapFromSVG(mContext, "png", "assets/images/png/gift_default.png"))

            binding.imvClose.setOnClickListener {
                dismissDialog()
            }
            binding.btnSendSuggestLuckyGift.setOnClickListener {
                dismissDialog()
                onActionSend()
            }
        }

        showDialog()
    }

    fun dismissDialog() {
        dialogSuggestSendLuckyGift?.dismiss()
    }

    /**
     * Does nothing if the prompt is already visible, so calling it repeatedly never stacks a
     * second show.
     */
    fun showDialog() {
        if(!dialogSuggestSendLuckyGift!!.isShowing)
            dialogSuggestSendLuckyGift?.show()
    }
}
