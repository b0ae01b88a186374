/*
 * Builds the footer bar of a live chat room from an inflated binding and forwards taps on its
 * buttons to one registered listener. The host calls setFooterData to choose talk-room or karaoke
 * styling, then switches between live-song mode (stop button and progress bar) and normal mode
 * (gift, more and game buttons). showButtonGame computes whether the game button is unlocked and
 * caches the result in isShowBtnGame, which setStopLiveUI and showViewMicAndLuckyDice reuse, so it
 * should run before them. The MC microphone button's on/off state swaps backgrounds and starts or
 * clears a blink animation.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import app.ui.binding.RoomFooterBinding

import model.LiveRoom
import model.Song
import model.User

import messages.ComboGiftRequest

import zalroria.ikara.ikarasdk.R.anim as AnimRes
import zalroria.ikara.ikarasdk.R.color as ColorRes
import zalroria.ikara.ikarasdk.R.drawable as DrawableRes
import zalroria.ikara.ikarasdk.constant.Constants
import zalroria.ikara.ikarasdk.utils.click

@SuppressLint("SetTextI18n")
class FooterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    /**
     * Taps on the footer's buttons reach the host through these callbacks.
     */
    interface FooterListener {
        fun onGift()
        fun onMic()
        fun onShowMore()
        fun onShowComment()
        fun onShowLuckyDice()
        fun stopLiveSong()
        fun sendGiftInRecording(request: ComboGiftRequest, b: Boolean)
    }

    /**
     * Stays null until setListener runs; taps before that do nothing because every click handler
     * uses a safe call.
     */
    private var listener: FooterListener? = null

    //region val/var
    private var animationMC: Animation
    private var liveRoom: LiveRoom? = null
    private var user: User? = null
    private var userMCInfo: User? = null
    /**
     * Inflating with this as the parent attaches the layout directly to this ConstraintLayout.
     */
    private val binding = RoomFooterBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Reset to false on detach, so after reattaching, setStopLiveUI keeps the game button hidden
     * until showButtonGame runs again.
     */
    private var isShowBtnGame = false

    //endregion

    //region init {...}
    init {
        // Loaded once and restarted by each turnOnMicroKara call.
        animationMC = AnimationUtils.loadAnimation(context, AnimRes.blink)

        binding.run {

            btnMore.click { listener?.onShowMore() }
            btnLuckyDice.click { listener?.onShowLuckyDice() }
            btnGift.click { listener?.onGift() }
            rlMicroMC.click { listener?.onMic() }

            tvComment.click { listener?.onShowComment() }
            rlStop.click { listener?.stopLiveSong() }
        }

    }

    /**
     * The id match is case-sensitive because ignoreCase is false: MC id "123" with user id "123"
     * shows the button, while "124" hides it. A null MC hides the button but leaves any earlier
     * stored userMCInfo in place.
     */
    fun setMCInfo(userMCInfo: User?, user: User) {

        binding.run {
            if (userMCInfo == null) {
                rlMicroMC.visibility = View.GONE
            } else {
                this@FooterView.userMCInfo = userMCInfo
                if (userMCInfo.facebookId.equals(user.facebookId, false))
                    rlMicroMC.visibility = View.VISIBLE
                else
                    rlMicroMC.visibility = View.GONE
            }
        }
    }

    /**
     * When liveRoom is still null the kind check fails, so the non-talk background is used.
     * Passing 0 as the resource removes the blink background before the animation is cleared.
     */
    private fun turnOffMicroKara() {
        binding.run {
            if (liveRoom?.kind == "TALK") {
                rlMicroRoom.setBackgroundResource(DrawableRes.bg_talkroom_footer_button_background)
            } else {
                rlMicroRoom.setBackgroundResource(DrawableRes.bg_chatroom_footer_button_background)
            }

            btnMicroMC.setBackgroundResource(DrawableRes.host_normal_1)
        }
        binding.rlMicroMCBlink.run {
            setBackgroundResource(0)
            clearAnimation()
        }
    }

    /**
     * The blink background has to be set before the animation starts, or the blinking view would
     * be empty.
     */
    private fun turnOnMicroKara() {

        binding.rlMicroMCBlink.apply {
            setBackgroundResource(DrawableRes.bg_host_normal)
            startAnimation(animationMC)
        }
        binding.rlMicroRoom.setBackgroundResource(DrawableRes.bg_btn_footer_active)
        binding.btnMicroMC.setBackgroundResource(DrawableRes.host_normal_2)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isShowBtnGame = false
    }


    /**
     * Only the non-talk branch hides the tone and chair buttons; the TALK branch leaves their
     * visibility as it was.
     */
    fun setFooterData(liveRoom: LiveRoom, user: User) {
        this.liveRoom = liveRoom
        this.user = user

        binding.run {
            if (liveRoom.kind == "TALK") {
                lnInputChat.setBackgroundResource(DrawableRes.bg_input_talk_room)
                btnMore.setBackgroundResource(DrawableRes.bg_talkroom_footer_button_background)
                btnGift.setBackgroundResource(DrawableRes.bg_chatroom_footer_button_gift_background)
                btnLuckyDice.setBackgroundResource(DrawableRes.bg_talkroom_footer_button_background)

                tvComment.setTextColor(ContextCompat.getColor(context, ColorRes.entermess))

            } else {
                lnInputChat.setBackgroundResource(DrawableRes.bg_input_chat_room)
                btnMore.setBackgroundResource(DrawableRes.bg_chatroom_footer_button_background)
                btnGift.setBackgroundResource(DrawableRes.bg_chatroom_footer_button_gift_background)
                btnLuckyDice.setBackgroundResource(DrawableRes.bg_chatroom_footer_button_background)

                btnTone.visibility = View.GONE
                btnChair.visibility = View.GONE

                tvComment.setTextColor(ContextCompat.getColor(context, ColorRes.tv_comment_kara))
            }
        }
    }

    fun setListener(listener: FooterListener) {
        this.listener = listener
    }

    /**
     * showMicro(false) hides the MC button and also switches it to the off look, so a new song
     * never starts with the mic shown as on.
     */
    fun setLiveUI(value: Song) {
        binding.run {
            rlStop.visibility = View.VISIBLE
            lnGift.visibility = View.GONE
            btnMore.visibility = View.GONE
            btnLuckyDice.visibility = View.GONE
            btnMore.visibility = View.GONE
            showMicro(false)
        }
    }

    fun setProgress(progress: Int) {
        binding.progressBarPlayer.progress = progress
    }

    /**
     * The game button comes back only if the cached isShowBtnGame flag allows it.
     */
    fun setStopLiveUI() {
        binding.run {
            rlStop.visibility = View.GONE
            lnGift.visibility = View.VISIBLE
            btnMore.visibility = View.VISIBLE
            btnLuckyDice.visibility = if (isShowBtnGame) {
                View.VISIBLE
            } else View.GONE
            btnMore.visibility = View.VISIBLE
        }
    }

    /**
     * Unlike setStopLiveUI, this does not consult isShowBtnGame before showing the game button.
     */
    fun showButton(isShowBottomHeader: Boolean) {
        if (isShowBottomHeader) {
            binding.run {
                btnLuckyDice.visibility = View.VISIBLE
                lnGift.visibility = View.VISIBLE
            }
        } else {
            binding.run {
                btnLuckyDice.visibility = View.GONE
                lnGift.visibility = View.GONE
            }
        }
    }

    fun showButtonGame(user: User) {
        // The game button is shown only when the game entry is unlocked for the user's level
        isShowBtnGame = user.clickedNew?.any {
            // Example: an entry named GAME with level 5 and a user at level 7 gives true. A null
            // user level counts as 0, and a null clickedNew list gives false.
            it.name == Constants.GAME && (user.level ?: 0L) >= it.level
        } ?: false
        binding.btnLuckyDice.visibility = if (isShowBtnGame) {
            View.VISIBLE
        } else View.GONE
    }

    /**
     * Passing true only reveals the button and leaves the on/off look unchanged.
     */
    fun showMicro(isVisible: Boolean) {
        binding.rlMicroMC.visibility = if (isVisible) View.VISIBLE else View.GONE
        if (!isVisible) {
            turnOnMicro(false)
        }
    }

    fun showViewMicAndLuckyDice() {
        // Does nothing until setFooterData has stored a room whose kind is non-null.
        liveRoom?.kind?.let {
            binding.btnLuckyDice.visibility = if (isShowBtnGame) {
                View.VISIBLE
            } else View.GONE
            showMicro(true)
        }

    }

    /**
     * Public switch between the two private visual states.
     */
    fun turnOnMicro(isTurnOn: Boolean) {
        if (isTurnOn) turnOnMicroKara()
        else turnOffMicroKara()
    }

    /**
     * The default null argument makes a call with no value leave the progress bar unchanged.
     */
    fun updateCurrentPositionAndProgressBar(process: Int? = null) {
        process?.apply {
            binding.progressBarPlayer.progress = this
        }
    }
}
