/*
 * Builds a non-draggable, undimmed bottom sheet of room actions and shows it as soon as the object
 * is constructed. Each row forwards its click to one of the constructor callbacks without closing
 * the sheet itself. Row visibility depends on the room: the rlGiaToc row needs a non-null family.
 * Game rooms hide three rows, leaving only the share and sound rows.
 */
package zalroria.ikara.ikarasdk.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.core.view.isVisible
import app.ui.binding.MoreActionDialogBinding
import model.LiveRoom
import model.User
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.ui.dialog.yokaraTalk.SharedTouchBottomSheetDialog

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
class MoreActionDialog(
    mContext: Context,
    var user: User,
    var liveRoom: LiveRoom,
    var backgroundId: String,
    private val isGameRoom: Boolean = false,
    private var onRlGiaToc: () -> Unit,
    private var onRlZoOutRoom: () -> Unit,
    private var onInviteFriend: () -> Unit,
    private var onOpenRoomInfo: () -> Unit,
    private var onSoundMc: () -> Unit = {},
) {
    // Inflated once per instance and set as the sheet's content in init.
    var binding: MoreActionDialogBinding = MoreActionDialogBinding.inflate(LayoutInflater.from(mContext))
    private var dialogMoreAction: SharedTouchBottomSheetDialog? = null
    init {
        // Always null here in init, so every instance builds its own sheet.
        if (dialogMoreAction == null) {
            dialogMoreAction =
                SharedTouchBottomSheetDialog(mContext, R.style.BottomSheetDialog)
            dialogMoreAction?.behavior?.isDraggable = false
            dialogMoreAction?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialogMoreAction?.setContentView(binding.root)
            // Shows the rlGiaToc row only when the room has a family.
            if (liveRoom.family != null) {
                binding.rlGiaToc.visibility = View.VISIBLE
            } else {
                binding.rlGiaToc.visibility = View.GONE
            }
            binding.rlGiaToc.setOnClickListener {
                onRlGiaToc.invoke()
            }
            binding.rlShareRoom.setOnClickListener {
                onInviteFriend.invoke()
            }
            binding.rlZoOutRoom.setOnClickListener {
                onRlZoOutRoom.invoke()
            }
            binding.rlInfoRoom2.setOnClickListener {
                onOpenRoomInfo.invoke()
            }
            binding.rlSoundMCRoom.setOnClickListener {
                onSoundMc.invoke()
            }
            // Runs after the family check, so in a game room rlGiaToc stays hidden even when a
            // family exists.
            if (isGameRoom) {
                binding.rlGiaToc.isVisible = false
                binding.rlInfoRoom2.isVisible = false
                binding.rlZoOutRoom.isVisible = false
            }
        }
        showDialog()
    }

    fun showDialog() {
        // dialogMoreAction is set in init, so the non-null assertion holds. Calling this again
        // while the sheet is visible does nothing.
        if (!this.dialogMoreAction!!.isShowing) {
            this.dialogMoreAction?.show()
        }
    }
}
