/*
 * Shows a full-screen loading cover that the user cannot cancel, with a looping Lottie animation,
 * while a room, game or talk session is being prepared. The constructor builds the dialog, picks
 * the message, starts the animation and shows it. The caller later closes the cover with
 * dismissDialog, and the dismiss listener stops the animation. The cancel text only reports the
 * tap through callBackCancel and does not close the cover itself.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog

import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import app.ui.binding.CoverDialogBinding
import com.airbnb.lottie.RenderMode
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.ui.dialog.yokaraTalk.SharedTouchDialog

class CoverPopup constructor(mContext: Context, isRoom: Boolean, isGame : Boolean, callBackCancel: () -> Unit) {

    var binding: CoverDialogBinding

    private var dialogCover: SharedTouchDialog? = null

    init {
        binding = CoverDialogBinding.inflate(LayoutInflater.from(mContext))
        if (dialogCover == null) {
            dialogCover = SharedTouchDialog(mContext)
            dialogCover!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialogCover?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            dialogCover?.window?.setBackgroundDrawableResource(android.R.color.transparent)
            dialogCover?.setContentView(binding.root)
            dialogCover?.setCancelable(false)

            // isGame is checked first, so the game message wins even when isRoom is also true.
            // When both are false, the talk message is used.
            binding.tvPrepare.text = if(isGame) mContext.getString(StringRes.msg_info_prepare_game) else if(isRoom) mContext.getString(StringRes.msg_info_prepare_room) else mContext.getString(StringRes.msg_info_prepare_talk)
            binding.lottieLoading.setAnimation("loadingGray.json")
            binding.lottieLoading.setRepeatCount(ValueAnimator.INFINITE)
            binding.lottieLoading.setRenderMode(RenderMode.HARDWARE)
            binding.lottieLoading.setOutlineMasksAndMattes(true)
            binding.lottieLoading.playAnimation()
        }
        binding.tvCancel.setOnClickListener {
            callBackCancel()
        }
        // Stops the infinite animation whenever the cover goes away, so it does not keep running
        // after the cover is gone.
        dialogCover?.setOnDismissListener {
            binding.lottieLoading.cancelAnimation()
        }

        showDialog()
    }

    fun dismissDialog() {
        dialogCover?.dismiss()
    }

    /**
     * Removes the cancel option, which leaves the caller's dismissDialog as the only way to close
     * the cover.
     */
    fun hideBtnCancel() {
        binding.tvCancel.visibility = View.GONE
    }

    fun showDialog() {
        if(!dialogCover!!.isShowing)
            dialogCover?.show()
    }
}
