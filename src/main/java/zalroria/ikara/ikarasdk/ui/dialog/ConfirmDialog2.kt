/*
 * Builds and immediately shows a confirmation dialog from one warning layout that has a message
 * view and yes/no buttons. Each constructor inflates the binding, puts its root into a
 * SharedTouchDialog, makes the window background transparent, shows it, and then sets the text and
 * click listeners. The constructors differ in cancelability, button labels, whether the no button
 * is hidden, and whether a click dismisses before or after the callback. The dialog and binding
 * fields are shared with the helper methods, which re-show, dismiss or change the text of the same
 * dialog later.
 */
package zalroria.ikara.ikarasdk.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.ui.binding.WarningDialogBinding
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.ui.dialog.yokaraTalk.SharedTouchDialog

class ConfirmDialog2 {

    /**
     * Assigned at the start of every constructor; because it is a public var, the `?.` calls turn
     * each use into a no-op if a caller later sets it to null.
     */
    var dialog: SharedTouchDialog? = null
    /**
     * Holds textView, yesButton1 and noButton1; setNoti writes into the same binding after
     * construction.
     */
    var binding: WarningDialogBinding

    /** Dialog với 2 nút */
    constructor(mContext: Context, msg: String?, canCelTouchOutSide: Boolean?, confirmClickListener: () -> Unit, cancelClickListener: () -> Unit) {
        binding = WarningDialogBinding.inflate(LayoutInflater.from(mContext))
        dialog = SharedTouchDialog(mContext).apply {
            setContentView(binding.root)
        }
        // A null flag throws NullPointerException here. True lets both an outside touch and the
        // back key cancel the dialog, and false blocks both.
        if (canCelTouchOutSide!!) {
            dialog?.setCanceledOnTouchOutside(true)
            dialog?.setCancelable(true)
        } else {
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.setCancelable(false)
        }
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.show()
        binding.apply {
            textView.text = msg
            yesButton1.setOnClickListener {
                confirmClickListener.invoke()
                // A dialog that can't be cancelled stays open after confirming
                if (canCelTouchOutSide) {
                    dialog?.dismiss()
                }
            }
            // The no button always runs its callback and then dismisses, even when the dialog
            // cannot be cancelled.
            noButton1.setOnClickListener {
                cancelClickListener.invoke()
                dialog?.dismiss()
            }
        }
    }

    /**
     * @param text   nội dung thông báo
     * @param confirmClickListener khi click nút confirm
     */
    constructor(
        mContext: Context, text: String?,
        isCenter: Boolean?,
        confirmClickListener: () -> Unit
    ) {
        binding = WarningDialogBinding.inflate(LayoutInflater.from(mContext))
        dialog = SharedTouchDialog(mContext).apply {
            setContentView(binding.root)
        }
        // isCenter only chooses cancelability, exactly as canCelTouchOutSide does in the first
        // constructor, and a null value throws.
        if (isCenter!!) {
            dialog?.setCanceledOnTouchOutside(true)
            dialog?.setCancelable(true)
        } else {
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.setCancelable(false)
        }
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.show()
        binding.apply {
            textView.text = text
            yesButton1.setOnClickListener {
                confirmClickListener.invoke()
                // With isCenter false, back and outside touches are blocked, this click keeps the
                // dialog open and no other button remains, so only dismissDialog can close it.
                if (isCenter) {
                    dialog?.dismiss()
                }
            }
            // Leaves the confirm button as the only action.
            noButton1.visibility = View.GONE
        }
    }

    /**
     * Takes both button labels from the caller. No cancelability call is made, so the dialog keeps
     * its default behaviour for the back key and outside touches.
     */
    constructor(
        mContext: Context,
        text: String?,
        textYesBtn: String,
        textNoBtn: String,
        confirmClickListener: () -> Unit,
        cancelClickListener: () -> Unit
    ) {
        binding = WarningDialogBinding.inflate(LayoutInflater.from(mContext))
        dialog = SharedTouchDialog(mContext).apply {
            setContentView(binding.root)
        }
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.show()
        binding.apply {
            yesButton1.text = textYesBtn
            noButton1.text = textNoBtn
            textView.text = text
            yesButton1.setOnClickListener {
                confirmClickListener.invoke()
                dialog?.dismiss()
            }
            noButton1.setOnClickListener {
                cancelClickListener.invoke()
                dialog?.dismiss()
            }
        }
    }

    /**
     * Dialog confirm alert
     * @param text   nội dung thông báo
     * @param confirmClickListener
     * @param cancelClickListener
     */
    constructor(mContext: Context, text: String?, confirmClickListener: () -> Unit, cancelClickListener: () -> Unit) {
        // Sets only the message and keeps the layout's button labels; each button runs its
        // callback and then dismisses.
        binding = WarningDialogBinding.inflate(LayoutInflater.from(mContext))
        dialog = SharedTouchDialog(mContext).apply {
            setContentView(binding.root)
        }
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.show()

        binding.apply {
            textView.text = text
            yesButton1.setOnClickListener {
                confirmClickListener.invoke()
                dialog?.dismiss()
            }
            noButton1.setOnClickListener {
                cancelClickListener.invoke()
                dialog?.dismiss()
            }
        }
    }

    constructor(
        mContext: Context,
        text: String?,
        positiveBtnText: String?,
        confirmClickListener: () -> Unit,
        cancelClickListener: () -> Unit
    ) {
        binding = WarningDialogBinding.inflate(LayoutInflater.from(mContext))
        dialog = SharedTouchDialog(mContext).apply {
            setContentView(binding.root)
        }
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.show()

        // Unlike the other constructors, both listeners here dismiss before invoking the callback,
        // so isShowDialog already returns false inside the callback.
        binding.apply {
            textView.text = text
            yesButton1.text = positiveBtnText
            yesButton1.setOnClickListener {
                dialog?.dismiss()
                confirmClickListener.invoke()
            }
            noButton1.setOnClickListener {
                dialog?.dismiss()
                cancelClickListener.invoke()
            }
        }
    }

    constructor(mContext: Context, text: String?, isLive: Boolean, confirmClickListener: () -> Unit, cancelClickListener: () -> Unit) {
        binding = WarningDialogBinding.inflate(LayoutInflater.from(mContext))
        dialog = SharedTouchDialog(mContext).apply {
            setContentView(binding.root)
        }
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.show()
        // Both branches set the same text and the same listeners, so the value of isLive does not
        // change what the user sees.
        binding.apply {
            if (isLive) {
                textView.text = text
                yesButton1.setOnClickListener {
                    confirmClickListener.invoke()
                    dialog?.dismiss()
                }
                noButton1.setOnClickListener {
                    cancelClickListener.invoke()
                    dialog?.dismiss()
                }
            } else {
                textView.text = text
                yesButton1.setOnClickListener {
                    confirmClickListener.invoke()
                    dialog?.dismiss()
                }
                noButton1.setOnClickListener {
                    cancelClickListener.invoke()
                    dialog?.dismiss()
                }
            }
        }
    }

    /**
     * Dialog confirm alert
     * @param text   nội dung thông báo
     * @param isRecordMode
     * @param confirmClickListener
     * @param cancelClickListener
     */
    constructor(mContext: Context, text: String?, isLive: Boolean, isRecordMode: Boolean, confirmClickListener: () -> Unit, cancelClickListener: () -> Unit) {
        binding = WarningDialogBinding.inflate(LayoutInflater.from(mContext))
        dialog = SharedTouchDialog(mContext).apply {
            setContentView(binding.root)
        }
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.show()
        binding.apply {
            if (isLive) {
                textView.text = text
                // The record labels replace the layout's button text only when isLive and
                // isRecordMode are both true; every other combination keeps the default labels.
                if (isRecordMode) {
                    yesButton1.text = mContext.getText(R.string.btn_continue_record)
                    noButton1.text = mContext.getText(R.string.btn_exit_record)
                }
                yesButton1.setOnClickListener {
                    confirmClickListener.invoke()
                    dialog?.dismiss()
                }
                noButton1.setOnClickListener {
                    cancelClickListener.invoke()
                    dialog?.dismiss()
                }
            } else {
                textView.text = text
                yesButton1.setOnClickListener {
                    confirmClickListener.invoke()
                    dialog?.dismiss()
                }
                noButton1.setOnClickListener {
                    cancelClickListener.invoke()
                    dialog?.dismiss()
                }
            }

        }
    }

    /**
     * Dialog thông báo kèm nút OK
     * @param text
     * @param confirmClickListener
     */
    constructor(mContext: Context, cancelable: Boolean, text: String?, confirmClickListener: () -> Unit, cancelClickListener: () -> Unit) {
        binding = WarningDialogBinding.inflate(LayoutInflater.from(mContext))
        dialog = SharedTouchDialog(mContext).apply {
            setContentView(binding.root)
        }
        // Outside touches never cancel this dialog. setCancelable is not called, so the back key
        // follows the dialog's default.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.show()
        binding.apply {
            textView.text = text
            // Passing false hides the no button. Its listener below is still attached but cannot
            // be clicked while the button is gone.
            if (!cancelable) {
                noButton1.visibility = View.GONE
            }
            yesButton1.setOnClickListener {
                confirmClickListener.invoke()
                dialog?.dismiss()
            }
            noButton1.setOnClickListener {
                cancelClickListener.invoke()
                dialog?.dismiss()
            }
        }
    }

    /**
     * Returns false both when the dialog is hidden and when it is null.
     */
    fun isShowDialog(): Boolean {
        return dialog?.isShowing == true
    }

    fun showDialog() {
        // The comparison `== false` skips a null dialog, because null == false evaluates to false,
        // and it avoids calling show on a dialog that is already showing.
        if (dialog?.isShowing == false) dialog?.show()
    }

    fun dismissDialog() {
        // Dismisses only a dialog that is currently showing, so repeated calls do nothing.
        if (dialog?.isShowing == true) dialog?.dismiss()
    }

    fun setNoti(notiMessage : String){
        // Changes the message on the existing binding; the new text is kept even while the dialog
        // is hidden and appears on the next showDialog.
        binding.textView.text = notiMessage
    }
}
