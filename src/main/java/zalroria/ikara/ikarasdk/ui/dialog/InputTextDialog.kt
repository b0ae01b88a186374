/*
 * Shows a non-cancellable-by-outside-touch dialog with a text field and two buttons, and shows it
 * as soon as it is constructed. Confirm passes the text to the callback and closes only when the
 * field holds more than whitespace. Cancel always runs its callback and closes. A text watcher
 * recolours the confirm button using the same blank test, so its colour reflects whether a click
 * will be accepted.
 */
package zalroria.ikara.ikarasdk.ui.dialog

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import app.ui.binding.DialogNotiShakeBinding
import zalroria.ikara.ikarasdk.R.color as ColorRes

class InputTextDialog(
    mContext: Context,
    confirmClickListener: (String) -> Unit,
    cancelClickListener: () -> Unit
) {
    var binding: DialogNotiShakeBinding
    /**
     * Assigned in init before any listener can fire.
     */
    var dialog: Dialog? = null

    init {
        binding = DialogNotiShakeBinding.inflate(LayoutInflater.from(mContext))
        dialog = Dialog(mContext)
        dialog?.setContentView(binding.root)
        dialog?.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()

        binding.apply {
            noButton1.setOnClickListener {
                cancelClickListener()
                dialog?.dismiss()
            }

            // Only confirm when the input holds more than whitespace
            yesButton1.setOnClickListener {
                if (inputText.text.trim().isNotEmpty()) {
                    // The untrimmed text is passed on, so leading and trailing spaces reach the
                    // callback.
                    confirmClickListener(inputText.text.toString())
                    dialog?.dismiss()
                }
            }

            inputText.addTextChangedListener(InputTextWatcher(this, mContext))
        }
    }

    /**
     * Closes only while showing, so calling it after a button already closed the dialog does
     * nothing.
     */
    fun dismissDialog() {
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    class InputTextWatcher(
        private val binding: DialogNotiShakeBinding,
        private val mContext: Context
    ) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        /**
         * Reads the field through the binding rather than the editable argument, giving red for
         * non-blank input and the standard_no colour otherwise.
         */
        override fun afterTextChanged(editable: Editable?) {
            when {
                binding.inputText.text.trim().isNotEmpty() -> {
                    binding.yesButton1.setTextColor(mContext.getColor(ColorRes.color_red_percent))
                }
                else -> {
                    binding.yesButton1.setTextColor(mContext.getColor(ColorRes.standard_no))
                }
            }
        }
    }

}
