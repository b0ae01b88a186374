/*
 * Shows a non-draggable, fully expanded bottom sheet that lists users who can be accepted for a
 * duet, leaving out the dialog's own user. Construction builds the sheet and shows it at once.
 * showDialog shows the sheet if it is hidden, then refreshes the list through setValueUser.
 * Tapping a row passes that user to onAcceptUser and then dismisses the sheet. After each refresh,
 * a one-shot layout listener resizes the scroll container to fit its content within set bounds.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.view.WindowManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.ui.binding.DialogUserLiveDuetBinding
import model.User
import zalroria.ikara.ikarasdk.R.style as AppStyles
import zalroria.ikara.ikarasdk.R.dimen as DimenRes
import zalroria.ikara.ikarasdk.ui.dialog.yokaraTalk.SharedTouchBottomSheetDialog
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.AcceptUserAdapter

class DuetUserDialog(
    private val mContext: Context,
    private val user: User,
    userKaraokes: MutableList<User>,
    private val onAcceptUser: (User) -> Unit
) {
    var binding: DialogUserLiveDuetBinding =
        DialogUserLiveDuetBinding.inflate(LayoutInflater.from(mContext))
    private var dialogUser: SharedTouchBottomSheetDialog? = null
    private var adapter: AcceptUserAdapter? = null

    init {
        initDialog(userKaraokes)
    }

    private fun initDialog(userKaraokes: MutableList<User>) {
        if (dialogUser == null) {
            dialogUser = SharedTouchBottomSheetDialog(mContext, AppStyles.BottomSheetDialog)
            dialogUser?.behavior?.isDraggable = false
            dialogUser?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            dialogUser?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialogUser?.setContentView(binding.root)
            // The accept callback runs before dismissal, so the caller gets the chosen user while
            // the sheet is still open.
            adapter = AcceptUserAdapter(mContext) { data -> onAcceptUser(data); dismissDialog() }
            // Zero durations make removals, changes and moves show instantly when the list data is
            // replaced.
            binding.rvUserDuet.itemAnimator?.removeDuration = 0
            binding.rvUserDuet.itemAnimator?.changeDuration = 0
            binding.rvUserDuet.itemAnimator?.moveDuration = 0
            binding.rvUserDuet.adapter = adapter
        }
        showDialog(userKaraokes)
    }

    private fun dismissDialog() {
        dialogUser?.dismiss()
    }

    fun setValueUser(arrayUser: MutableList<User>) {
        binding.apply {
            // Every entry whose facebookId equals the dialog user's is dropped, including
            // duplicates.
            val arrayList = arrayUser.filter { it.facebookId != user.facebookId }
            val data = ArrayList(arrayList)
            // Data passed while the sheet is hidden is discarded rather than kept for a later
            // show.
            if (dialogUser?.isShowing == true) adapter?.setData(data)
            // Each call adds a new listener, and each listener removes itself after its first
            // layout pass.
            nsUserDuet.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                // Clamps the list height between a minimum and a maximum once it has been laid out.
                @SuppressLint("RestrictedApi")
                override fun onGlobalLayout() {
                    var minHeight = mContext.resources.getDimension(DimenRes.dp_60).toInt()
                    var maxHeight = mContext.resources.getDimension(DimenRes.dp_300).toInt()
                    // maxHeight ends up as the smaller of dp_300 and half the screen height minus
                    // dp_53.
                    val getKeyBoardHeight =
                        mContext.resources.displayMetrics.heightPixels / 2 - mContext.resources.getDimension(
                            DimenRes.dp_53
                        ).toInt()
                    if (maxHeight > getKeyBoardHeight) maxHeight = getKeyBoardHeight
                    val viewHeight = nsUserDuet.computeVerticalScrollRange()
                    // With bounds of 60 and 300 pixels, a content height of 40 gives 60, 150 stays
                    // 150 and 500 gives 300.
                    nsUserDuet.layoutParams.height = when {
                        viewHeight >= minHeight -> if (viewHeight > maxHeight) maxHeight else viewHeight
                        else -> minHeight
                    }
                    nsUserDuet.requestLayout()
                    // Without this removal, the requestLayout above would fire the listener again
                    // on every layout pass.
                    nsUserDuet.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
    }

    fun showDialog(arrayUser: MutableList<User>) {
        // Showing is skipped while the sheet is already visible, but the list is still refreshed.
        if (dialogUser?.isShowing == false) dialogUser?.show()
        setValueUser(arrayUser)
    }
}
