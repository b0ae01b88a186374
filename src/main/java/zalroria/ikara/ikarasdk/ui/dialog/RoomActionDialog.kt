/*
 * Shows a yes/no confirmation for a room action on a user, with a message picked by the action
 * type string. The user name is formatted into the chosen string resource and then set in bold.
 * Yes runs onConfirm and closes, and no only closes. An action type that matches no branch leaves
 * the text view with its layout content.
 */
package zalroria.ikara.ikarasdk.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import app.ui.binding.DialogRemoveUserChairBinding
import zalroria.ikara.ikarasdk.R.string as StringRes

class RoomActionDialog(
    mContext: Context,
    userName: String?,
    actionRoomType: String,
    private val onConfirm: () -> Unit
) {
    var binding: DialogRemoveUserChairBinding

    init {
        binding = DialogRemoveUserChairBinding.inflate(LayoutInflater.from(mContext))
        // Held only by this init and the two click listeners.
        val dialog = Dialog(mContext)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setContentView(binding.root)
        dialog.show()

        // Every branch sets the text to null when userName is null. With a name, the branch
        // formats the resource with it and bolds it through toBoldText.
        when (actionRoomType) {
            "SETADMIN" -> {
                val str = String.format(mContext.getString(StringRes.invited_to_manager), userName)
                binding.textView.text = if (userName == null) null else toBoldText(str, userName)
            }

            "SETVIP" -> {
                val str = String.format(mContext.getString(StringRes.invited_to_vip), userName)
                binding.textView.text = if (userName == null) null else toBoldText(str, userName)
            }

            "SETROOMFAMILY" -> {
                val str = String.format(mContext.getString(StringRes.invited_to_room_family), userName)
                binding.textView.text = if (userName == null) null else toBoldText(str, userName)
            }

            "CANCELVIP" -> {
                val str = String.format(mContext.getString(StringRes.cancel_as_vip), userName)
                binding.textView.text = if (userName == null) null else toBoldText(str, userName)
            }

            "CANCELROOMFAMILY" -> {
                val str = String.format(mContext.getString(StringRes.cancel_as_room_family), userName)
                binding.textView.text = if (userName == null) null else toBoldText(str, userName)
            }

            "BLOCKROOM" -> {
                val str = String.format(mContext.getString(StringRes.block_user_in_room), userName)
                binding.textView.text = if (userName == null) null else toBoldText(str, userName)
            }

            "SETROOMUSER" -> {
                val str = String.format(mContext.getString(StringRes.invited_to_room_user), userName)
                binding.textView.text = if (userName == null) null else toBoldText(str, userName)
            }

            "DOWNCHAIR" -> {
                val str = String.format(mContext.getString(StringRes.are_you_sure_to_let_user_down), userName)
                binding.textView.text = if (userName == null) null else toBoldText(str, userName)
            }

            "CANCELROOMUSER" -> {
                val str = String.format(mContext.getString(StringRes.cancel_as_room_user), userName)
                binding.textView.text = if (userName == null) null else toBoldText(str, userName)
            }

            "BLOCK" -> {
                // This resource takes the name twice, and only its first occurrence is bolded.
                val str = String.format(mContext.getString(StringRes.noti_block_user), userName, userName)
                binding.textView.text = if (userName == null) null else toBoldText(str, userName)
            }

            "CANCELADMIN" -> {
                val str = String.format(mContext.getString(StringRes.cancel_as_manager), userName)
                binding.textView.text = if (userName == null) null else toBoldText(str, userName)
            }
        }

        // The callback runs before the dialog closes.
        binding.yesButton1.setOnClickListener {
            onConfirm()
            dialog.dismiss()
        }
        binding.noButton1.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Bolds the first occurrence of userName. For text "Remove Ann?" and userName "Ann", start is
     * 7 and end is 10. The name must appear in text, since indexOf gives -1 otherwise and that is
     * not a valid span start.
     */
    fun toBoldText(text: String, userName: String): SpannableString {
        val spannableString = SpannableString(text)
        val start: Int = text.indexOf(userName)
        val end: Int = (start + userName.length)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }
}
