/*
 * Shows a confirmation dialog that the user cannot cancel, here used for a room action such as a
 * disconnect, and reports how it was closed through one of two callbacks. The constructor inflates
 * the layout and shows the dialog. It sets the message only when actionRoomType is "DISCONNECT",
 * and it wires both buttons to set isYesButtonClicked before dismissing. The dismiss listener then
 * routes the outcome: the yes button leads to onReconnect, and anything else leads to onConfirm.
 * The yes button is only visible when canReconnect is true.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.ui.binding.NotiDialogBinding
import zalroria.ikara.ikarasdk.R.color as ColorRes2
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.ui.dialog.yokaraTalk.SharedTouchDialog

class ConfirmPopup @SuppressLint("UseCompatLoadingForColorStateLists")
constructor(mContext: Context, actionRoomType: String, canReconnect: Boolean = false, private val onConfirm: () -> Unit, private val onReconnect: () -> Unit) {

    var binding : NotiDialogBinding
    var dialog : SharedTouchDialog? = null
    // Decides which callback runs once the dialog is dismissed
    private var isYesButtonClicked = false

    init {
        binding = NotiDialogBinding.inflate(LayoutInflater.from(mContext))
        binding = NotiDialogBinding.inflate(LayoutInflater.from(mContext))
        dialog =
            SharedTouchDialog(mContext)
        dialog?.setContentView(binding.root)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.show()
        // Back presses and outside taps cannot close the dialog, so every dismissal comes from a
        // button or from dismissDialog and ends in one of the callbacks.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)

        // For any other action type, the content text stays as the layout defines it.
        if(actionRoomType == "DISCONNECT"){
            var contentPopup = mContext.getString(StringRes.msg_text_disconnect)
            // When reconnecting is possible the message switches to the reconnect text. Otherwise
            // the no button is recoloured, because it is then the only visible choice.
            if(canReconnect){
                contentPopup = mContext.getString(StringRes.msg_text_reconnect)
            }else{
                binding.noButton.setTextColor(mContext.getColor(ColorRes2.color_red_percent))
            }
            binding.contentNoti.text = contentPopup
        }
        binding.noButton.setOnClickListener {isYesButtonClicked = false; dialog?.dismiss()}
        binding.yesButton.setOnClickListener {isYesButtonClicked = true; dialog?.dismiss()}

        // A dismissal through dismissDialog also arrives here with the flag still false, so
        // onConfirm runs.
        dialog?.setOnDismissListener {
            if(isYesButtonClicked){
                onReconnect()
            }else{
                onConfirm()
            }
        }

        binding.yesButton.visibility = if(canReconnect) View.VISIBLE else View.GONE

        dialog?.show()
    }

    fun dismissDialog() {
        if (dialog != null) {
            if (dialog?.isShowing!!) {
                dialog?.dismiss()
            }
        }
    }

    fun showDialog() {
        if (dialog != null) {
            if (!dialog?.isShowing!!) {
                dialog?.show()
            }
        }
    }
}
