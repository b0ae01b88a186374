/*
 * Shows a full-screen exit chooser with two actions, minimising and leaving. Each action dismisses
 * the dialog before calling its callback. The dialog is built and shown in the constructor, and
 * showDialog can reopen it later without showing it twice.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import app.ui.binding.ExitDialogBinding
import zalroria.ikara.ikarasdk.ui.dialog.yokaraTalk.SharedTouchDialog

class ExitPopup constructor(mContext: Context, private val onSmall : () -> Unit, private val onExit : () -> Unit, private val onDismissDialog : () -> Unit) {

    var binding: ExitDialogBinding

    var dialogExit: SharedTouchDialog? = null

    init {
        binding = ExitDialogBinding.inflate(LayoutInflater.from(mContext))
        if (dialogExit == null) {
            dialogExit = SharedTouchDialog(mContext)
            dialogExit!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialogExit?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            dialogExit?.window?.setBackgroundDrawableResource(android.R.color.transparent)
            dialogExit?.setContentView(binding.root)

            // Tapping the backdrop only reports it; the caller decides about dismissing
            binding.layoutExit.setOnClickListener {
                onDismissDialog()
            }
            // Dismissing before calling onSmall or onExit means the dialog is already closed when
            // the callback runs.
            binding.imgSmall.setOnClickListener {
                dismissDialog()
                onSmall()
            }
            binding.imgExit.setOnClickListener {
                dismissDialog()
                onExit()
            }
        }
        showDialog()
    }

    fun dismissDialog() {
        dialogExit?.dismiss()
    }

    /**
     * Does nothing if the dialog is already visible, so repeated calls keep a single dialog on
     * screen.
     */
    fun showDialog() {
        if(!dialogExit!!.isShowing)
            dialogExit?.show()
    }
}
