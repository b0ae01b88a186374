/*
 * Shows a non-draggable bottom sheet offering one chair action and a cancel action for a single
 * user as soon as the object is constructed. Tapping the action passes the user to onChair and
 * then closes the sheet, while cancel only closes it.
 */
package zalroria.ikara.ikarasdk.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import app.ui.binding.DialogDownChairBinding
import model.User
import zalroria.ikara.ikarasdk.R.style as AppStyles
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.ui.dialog.yokaraTalk.SharedTouchBottomSheetDialog

class DownChairDialog(
    mContext: Context,
    user: User,
    type: String,
    onChair: (User) -> Unit,
) : Dialog(mContext) {
    var binding: DialogDownChairBinding = DialogDownChairBinding.inflate(LayoutInflater.from(mContext))
    private val dialogDownChairUser: SharedTouchBottomSheetDialog =
        SharedTouchBottomSheetDialog(mContext, AppStyles.BottomSheetDialog)

    init {
        dialogDownChairUser.behavior.isDraggable = false
        dialogDownChairUser.setContentView(binding.root)
        dialogDownChairUser.show()
        // Only the exact string "DOWN" selects the down label; any other value, including "down",
        // shows the up label.
        binding.tvChair.text =
            if (type == "DOWN") mContext.getString(StringRes.down_chair)
            else mContext.getString(StringRes.up_chair)
        binding.tvChair.setOnClickListener {
            onChair(user)
            dialogDownChairUser.dismiss()
        }
        binding.tvCancel.setOnClickListener {
            dialogDownChairUser.dismiss()
        }
    }
}
