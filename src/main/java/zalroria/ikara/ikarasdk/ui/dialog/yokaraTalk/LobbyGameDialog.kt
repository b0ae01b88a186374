/*
 * Builds a non-draggable bottom sheet that does not dim the screen behind it, lists up to three
 * game entries and shows it as soon as the object is constructed. Each entry's click runs the
 * matching constructor callback but does not close the sheet. showDialog and onDissmissDialog
 * check isShowing first, so repeated calls do nothing extra.
 */
package zalroria.ikara.ikarasdk.ui.dialog.yokaraTalk

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import app.ui.binding.DialogLobbyGameBinding
import zalroria.ikara.ikarasdk.R.style as AppStyles

@SuppressLint("ClickableViewAccessibility")
class LobbyGameDialog(
    mContext: Context,
    showLuckyDice: Boolean,
    showZodiacGame: Boolean,
    showFishHunter: Boolean,
    private var onOpenZodiacGame: () -> Unit,
    private var onOpenLuckyDice: () -> Unit,
    private var onOpenFishHunter: () -> Unit

) {
    /**
     * Assigned in init before any other use, so the non-null assertions in showDialog and
     * onDissmissDialog hold once construction finishes.
     */
    private var dialogLobbyGame: SharedTouchBottomSheetDialog? = null
    var binding: DialogLobbyGameBinding

    init {
        binding = DialogLobbyGameBinding.inflate(LayoutInflater.from(mContext))
        if (dialogLobbyGame == null) {
            dialogLobbyGame = SharedTouchBottomSheetDialog(mContext, AppStyles.BottomSheetDialog)
            // Turning dragging off stops the sheet from being swiped away, and clearing the dim
            // flag leaves the screen behind it undimmed.
            dialogLobbyGame?.behavior?.isDraggable = false
            dialogLobbyGame?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialogLobbyGame?.setContentView(binding.root)
            binding.lnZodiacGame.setOnClickListener(ZodiacGameClick())
            binding.lnLuckyDice.setOnClickListener(LuckyDiceClick())
            binding.lnFishHunter.setOnClickListener(FishHunterClick())

        }
        // Runs after the listeners are attached; a false flag sets the entry to GONE, so it takes
        // no layout space rather than leaving a gap.
        showButtonGame(showLuckyDice, showZodiacGame, showFishHunter)
        showDialog()
    }

    private fun showButtonGame(
        showLuckyDice: Boolean,
        showZodiacGame: Boolean,
        showFishHunter: Boolean
    ) {
        binding.lnLuckyDice.visibility = if (showLuckyDice) View.VISIBLE else View.GONE
        binding.lnZodiacGame.visibility = if (showZodiacGame) View.VISIBLE else View.GONE
        binding.lnFishHunter.visibility = if (showFishHunter) View.VISIBLE else View.GONE
    }


    fun onDissmissDialog() {
        if (dialogLobbyGame!!.isShowing) {
            dialogLobbyGame?.dismiss()
        }
    }

    fun showDialog() {
        if (!dialogLobbyGame!!.isShowing) {
            dialogLobbyGame?.show()
        }
    }

    /**
     * Each listener only forwards to its callback; the caller must call onDissmissDialog if the
     * sheet should close after a pick.
     */
    private inner class ZodiacGameClick : View.OnClickListener {
        override fun onClick(v: View) {
            onOpenZodiacGame()
        }
    }

    private inner class LuckyDiceClick : View.OnClickListener {
        override fun onClick(v: View) {
            onOpenLuckyDice()
        }
    }

    private inner class FishHunterClick : View.OnClickListener {
        override fun onClick(v: View) {
            onOpenFishHunter()
        }
    }
}
