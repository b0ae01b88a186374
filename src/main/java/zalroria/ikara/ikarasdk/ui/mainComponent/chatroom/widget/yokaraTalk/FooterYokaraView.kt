/*
 * Drives a chat room footer bar: it inflates its layout, forwards each button tap to one
 * FooterListener, and switches between an idle layout and a live-song layout. setLiveUI and
 * setStopLiveUI show opposite sets of buttons, and isShowGame carries the last showButtonGame
 * choice across that switch. Micro state flows from showMicro into turnOnMicro, which picks the on
 * or off styling, including a blink animation loaded once at construction. The partner, song count
 * and progress setters only update their own widgets.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.constraintlayout.widget.ConstraintLayout

import app.ui.binding.YokaraRoomFooterBinding

import com.bumptech.glide.Glide

import com.bumptech.glide.request.RequestOptions

import model.LiveRoom
import model.User

import zalroria.ikara.ikarasdk.R.anim as AnimRes
import zalroria.ikara.ikarasdk.R.drawable as DrawableRes
import zalroria.ikara.ikarasdk.utils.click

import imagecache.CacheStrategyConstants

@SuppressLint("SetTextI18n")
class FooterYokaraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * Passing this view as the parent attaches the inflated layout directly to the footer.
     */
    private val binding: YokaraRoomFooterBinding = YokaraRoomFooterBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Stays null until setListener is called, and every tap handler calls it with ?., so taps
     * before then are dropped.
     */
    private var listener: FooterListener? = null
    private var user: User? = null
    private var liveRoom: LiveRoom? = null
    /**
     * Loaded once and reused each time turnOnMicroKara starts the blink.
     */
    private var animationMC: Animation = AnimationUtils.loadAnimation(context, AnimRes.blink)
    private var userMCInfo: User? = null

    /**
     * Lets setStopLiveUI bring back the dice button after setLiveUI has hidden it.
     */
    private var isShowGame = false

    interface FooterListener {
        fun onShowMore()
        fun onShowLuckyDice()
        fun onGift()
        fun onMic()
        fun onShowComment()
        fun stopLiveSong()
        fun onOpenListSongs()
        fun onClickEffect()
        fun onClickBackgroundEffect()
    }

    /**
     * A count of zero or below hides the whole partner block. Otherwise, for example, numPartner 3
     * shows "3", and the avatar URL loads through Glide with a placeholder shown until the image
     * arrives.
     */
    fun setInfoPartner(numPartner: Int, avatarPartner: String) {
        if (numPartner > 0) {
            binding.lnPartnerInfo.visibility = VISIBLE
            binding.tvNumPartner.setText("$numPartner")
            val options = (com.bumptech.glide.request.RequestOptions() as RequestOptions)
                .diskCacheStrategy(CacheStrategyConstants.ALL)
                .placeholder(DrawableRes.ic_no_singer)

            Glide.with(context).load(avatarPartner).apply(options)
                .into(binding.imvPartner)
        } else {
            binding.lnPartnerInfo.visibility = GONE
        }
    }

    // While a song is playing, the micro state is left as it is unless the user is the MC.
    fun setMCInfo(userMCInfo: User?, user: User, isPlayingSong: Boolean) {
        if (userMCInfo != null) {
            this.userMCInfo = userMCInfo
            // Compares facebookId case-sensitively. A match shows the MC mic even while a song is
            // playing.
            if (userMCInfo.facebookId.equals(user.facebookId, false)) {
                binding.rlMicroMC.visibility = VISIBLE
                binding.viewEmpty.visibility = GONE
            } else if (!isPlayingSong) {
                binding.rlMicroMC.visibility = GONE
                binding.viewEmpty.visibility = VISIBLE
            }
        } else {
            if (!isPlayingSong) {
                binding.rlMicroMC.visibility = GONE
                binding.viewEmpty.visibility = VISIBLE
            }
        }
    }

    private fun turnOffMicroKara() {
        binding.rlMicroRoom.setBackgroundResource(DrawableRes.bg_talkroom_footer_button_background)
        binding.btnMicroMC.setBackgroundResource(DrawableRes.host_normal_1)
        // Resource id 0 removes the blink layer's background, and clearAnimation stops the blink
        // started in turnOnMicroKara.
        binding.rlMicroMCBlink.setBackgroundResource(0)
        binding.rlMicroMCBlink.clearAnimation()
    }

    /**
     * Adds a background and the blink animation to the blink layer, and switches the room and MC
     * buttons to their active drawables.
     */
    private fun turnOnMicroKara() {
        binding.rlMicroMCBlink.setBackgroundResource(DrawableRes.bg_host_normal)
        binding.rlMicroMCBlink.startAnimation(animationMC)
        binding.rlMicroRoom.setBackgroundResource(DrawableRes.bg_btn_footer_active)
        binding.btnMicroMC.setBackgroundResource(DrawableRes.host_normal_2)
    }

    fun setFooterData(liveRoom: LiveRoom, user: User) {
        this.liveRoom = liveRoom
        this.user = user
    }

    fun setListener(listener: FooterListener) {
        this.listener = listener
    }

    init {
        binding.btnMore.click {
            listener?.onShowMore()
        }

        binding.btnLuckyDice.click {
            listener?.onShowLuckyDice()
        }
        binding.btnGift.click {
            listener?.onGift()
        }
        binding.rlMicroMC.click {
            listener?.onMic()
        }
        binding.tvComment.click {
            listener?.onShowComment()
        }
        binding.rlStop.click {
            listener?.stopLiveSong()
        }
        binding.btnListSongs.click {
            listener?.onOpenListSongs()
        }

        binding.btnEffect.click {
            listener?.onClickEffect()
        }

        binding.btnBackground.click {
            listener?.onClickBackgroundEffect()
        }
    }

    /**
     * Shows the stop, effect and background buttons and hides gift, more and dice.
     * showMicro(false) then hides the MC mic and resets it to the off styling.
     */
    fun setLiveUI(isLivingSong: Boolean) {
        binding.rlStop.visibility = VISIBLE
        binding.btnEffect.visibility = VISIBLE
        binding.btnBackground.visibility = VISIBLE
        binding.lnGift.visibility = GONE
        binding.btnMore.visibility = GONE
        binding.btnLuckyDice.visibility = GONE
        showMicro(false)
    }

    fun setProgress(progress: Int) {
        binding.progressBarPlayer.setProgress(progress)
    }

    fun setNumOfSongs(numOfSong: Int) {
        binding.tvNumOfSongs.text = "$numOfSong"
    }

    fun showButtonGame(isVisible: Boolean) {
        isShowGame = isVisible
        binding.btnLuckyDice.visibility = if (isVisible) VISIBLE else GONE
    }

    /**
     * Does the reverse of setLiveUI, except that the dice button returns only if showButtonGame
     * last passed true. The micro views are left as they are.
     */
    fun setStopLiveUI() {
        binding.rlStop.visibility = GONE
        binding.btnEffect.visibility = GONE
        binding.btnBackground.visibility = GONE
        binding.lnGift.visibility = VISIBLE
        binding.btnMore.visibility = VISIBLE

        if (isShowGame) {
            binding.btnLuckyDice.visibility = VISIBLE
        }
    }

    fun showMicro(visible: Boolean) {
        // rlMicroMC and viewEmpty always get opposite visibility, so the empty view takes the
        // mic's place.
        binding.rlMicroMC.visibility = if (visible) VISIBLE else GONE
        binding.viewEmpty.visibility = if (!visible) VISIBLE else GONE

        // Hiding also turns the micro off, so the blink animation does not keep running on a
        // hidden view.
        if (!visible) {
            turnOnMicro(false)
        }
    }

    fun turnOnMicro(turnOn: Boolean) {
        if (turnOn) {
            turnOnMicroKara()
        } else {
            turnOffMicroKara()
        }
    }

    /**
     * A null argument leaves the progress bar unchanged. Any other value is applied just as
     * setProgress applies it.
     */
    fun updateCurrentPositionAndProgressBar(newProgress: Int? = null) {
        if (newProgress != null) {
            binding.progressBarPlayer.progress =
                newProgress
        }
    }
}
