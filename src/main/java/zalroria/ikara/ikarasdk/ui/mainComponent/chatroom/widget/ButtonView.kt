/*
 * A seat panel with an MC avatar, select-song and effect buttons, a beat progress bar and three
 * animation layers: an SVGA ripple, a looping Lottie ripple and a Lottie music-note loop. showMC
 * loads the avatar and, through setRippleMc, picks the SVGA ripple when the MC has an equipped
 * "SingEffect" item. showAnimation and turnOnMicro then decide what is visible from playback, the
 * mic state and whether the MC is the live user. The listener is held weakly and dropped on
 * detach. rippleLoadToken is bumped for every new MC and on clearing, so a late SVGA load is
 * ignored.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import imagecache.CacheStrategyConstants
import com.bumptech.glide.Glide
import databinding.ViewButtonBinding
import java.lang.ref.WeakReference
import model.User
import com.airbnb.lottie.RenderMode
import com.bumptech.glide.request.RequestOptions
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.utils.CommonUtils
import zalroria.ikara.ikarasdk.utils.click

class ButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * A weak reference, so this view does not keep the listener alive; when get() returns null,
     * clicks and the getPlaying query simply do nothing.
     */
    private var listener: WeakReference<ButtonListener>? = null
    private val binding: ViewButtonBinding = ViewButtonBinding.inflate(LayoutInflater.from(context), this)
    private var isRippleSvga = false
    /**
     * Remembered so that showAnimation's stopped branch keeps the ripple running while the mic is
     * on.
     */
    private var isTurnOnMic = false
    private var rippleLoadToken = 0

    init {
        binding.lottieRipple.setAnimation("showTime.json")
        binding.lottieRipple.repeatCount = ValueAnimator.INFINITE
        binding.lottieRipple.renderMode = RenderMode.HARDWARE
        binding.lottieRipple.setOutlineMasksAndMattes(true)

        // The music-note loop is shown only while playback runs, in showAnimation.
        binding.lottieRippleMusic.setAnimation("musicNoteAni.json")
        binding.lottieRippleMusic.repeatCount = ValueAnimator.INFINITE
        binding.lottieRippleMusic.renderMode = RenderMode.HARDWARE
        binding.lottieRippleMusic.setOutlineMasksAndMattes(true)

        binding.ivMC.click {listener?.get()?.onMCClick() }
        binding.ivSelectSong.click {listener?.get()?.onSelectSongClick() }
        binding.ivEffect.click {listener?.get()?.onClickEffect() }
    }

    fun showMC(userInfo: User?, idUserLive: String?) {
        if (userInfo != null) {
            setRippleMc(userInfo, idUserLive)
            Glide.with(context).load(userInfo.profileImageLink)
                .apply((com.bumptech.glide.request.RequestOptions() as RequestOptions).diskCacheStrategy(CacheStrategyConstants.DEFAULT)
                    .placeholder(R.drawable.ic_no_singer)).into(binding.ivMC)
        } else {
            Glide.with(context).load(R.drawable.host_seat_2)
                .apply((com.bumptech.glide.request.RequestOptions() as RequestOptions).diskCacheStrategy(CacheStrategyConstants.DEFAULT)
                    .placeholder(R.drawable.host_seat_2)).into(binding.ivMC)
            binding.lottieRipple.visibility = View.GONE
            binding.lottieRipple.cancelAnimation()
            binding.lottieRippleMusic.visibility = View.GONE
            binding.lottieRippleMusic.cancelAnimation()
            binding.rippleMc.visibility = View.GONE
            binding.rippleMc.stopAnimation()
            isRippleSvga = false
            // Bumping the token makes any SVGA load still pending for the previous MC return
            // early.
            rippleLoadToken++
        }
    }

    // Hides the ripple unless the listener reports playback and the user has a facebook id.
    private fun pauseAnimation(userInfo: User) {
        val isPlaying = listener?.get()?.getPlaying()
        isRippleSvga = false

        if (isPlaying != true || userInfo.facebookId == null) {
            binding.rippleMc.visibility = View.GONE
            binding.lottieRipple.visibility = View.GONE
            binding.lottieRipple.pauseAnimation()
        }
    }

    // Uses the SVGA ripple of the user's equipped "SingEffect" item when there is one.
    private fun setRippleMc(userInfo: User, idUserLive: String?) {
        val token = ++rippleLoadToken
        if (userInfo.shopEquips != null) {
            val singEffect = (userInfo.shopEquips ?: emptyList()).firstOrNull { it.type == "SingEffect" }
            if (singEffect != null) {
                // Set before the load so a showAnimation call during loading already picks the
                // SVGA view; the callback replaces it with the real result.
                isRippleSvga = true
                CommonUtils.showRippleMc(context, singEffect.resourceUrl, binding.rippleMc) {
                    if (token != rippleLoadToken) return@showRippleMc
                    isRippleSvga = it
                    // The ripple starts here only when the MC is the live user or the mic is
                    // already on; otherwise it waits for showAnimation or turnOnMicro.
                    if (userInfo.facebookId == idUserLive || isTurnOnMic) {
                        turnOnMicro(true)
                    }
                }
            } else {
                pauseAnimation(userInfo)
            }
        } else {
            pauseAnimation(userInfo)
        }
    }

    /**
     * Clears the Lottie and progress view animations and drops the listener, so a view that is
     * detached and then reattached needs setListener again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.lottieRipple.clearAnimation()
        binding.lottieRippleMusic.clearAnimation()
        binding.progressBarPlayer.clearAnimation()
        listener = null
    }

    fun setListener(listener: ButtonListener) {
        this.listener = WeakReference(listener)
    }

    /**
     * The three layouts differ only in which of the effect and select-song buttons are visible;
     * setNoOneUI hides both.
     */
    fun setLiveUI() {
        showButtonEffect(true)
        showButtonSelectSong(false)
    }

    fun setMcUI() {
        showButtonEffect(false)
        showButtonSelectSong(true)
    }

    fun setNoOneUI() {
        showButtonEffect(false)
        showButtonSelectSong(false)
    }

    fun showAnimation(isPlaying: Boolean, idUserLive : String?, userInfo: User?) {
        if (userInfo != null) {
            if (isPlaying) {
                // The SVGA view is chosen when it has loaded or when the MC is the live user.
                // Because Kotlin == treats two nulls as equal, a null idUserLive with a null
                // facebookId also takes this branch.
                if (isRippleSvga || idUserLive == userInfo.facebookId) {
                    binding.rippleMc.visibility = View.VISIBLE
                    binding.lottieRipple.visibility = View.GONE
                    binding.rippleMc.startAnimation()
                } else {
                    binding.rippleMc.visibility = View.GONE
                    binding.lottieRipple.visibility = View.VISIBLE
                    binding.lottieRipple.playAnimation()
                }
                binding.lottieRippleMusic.visibility = View.VISIBLE
                binding.lottieRippleMusic.playAnimation()
            } else {
                // When playback stops, the ripple stays while the mic is on, but the music notes
                // are always hidden.
                if (!isTurnOnMic) {
                    binding.lottieRipple.visibility = View.GONE
                    binding.lottieRipple.cancelAnimation()
                    binding.rippleMc.visibility = View.GONE
                    binding.rippleMc.stopAnimation()
                }
                binding.lottieRippleMusic.visibility = View.GONE
                binding.lottieRippleMusic.cancelAnimation()
            }
        } else {
            binding.lottieRipple.visibility = View.GONE
            binding.lottieRipple.cancelAnimation()
            binding.lottieRippleMusic.visibility = View.GONE
            binding.lottieRippleMusic.cancelAnimation()
            binding.rippleMc.visibility = View.GONE
            binding.rippleMc.stopAnimation()
        }
    }

    fun showButtonEffect(isShow: Boolean) {
        binding.ivEffect.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun showButtonSelectSong(isShow: Boolean) {
        binding.ivSelectSong.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Unlike showAnimation, this does not check whether an MC is set. It shows the SVGA or Lottie
     * ripple by isRippleSvga alone, or hides both.
     */
    fun turnOnMicro(isTurnOn: Boolean) {
        isTurnOnMic = isTurnOn
        if (isTurnOn) {
            if (isRippleSvga) {
                binding.rippleMc.visibility = View.VISIBLE
                binding.lottieRipple.visibility = View.GONE
                binding.rippleMc.startAnimation()
            } else {
                binding.rippleMc.visibility = View.GONE
                binding.lottieRipple.visibility = View.VISIBLE
                binding.lottieRipple.playAnimation()
            }
        } else {
            binding.rippleMc.visibility = View.GONE
            binding.lottieRipple.visibility = View.GONE
            binding.rippleMc.stopAnimation()
            binding.lottieRipple.pauseAnimation()
        }
    }

    fun updateDownloadBeatFail() {
        binding.progressBarPlayer.visibility = View.GONE
    }

    fun updateDownloadBeatProgressBar(process: Int?
                                      = null
    ) {
        // null or 100 and above hide the bar. For example 30 shows it at 30, and 100 hides it.
        if(process != null && process < 100) {
            binding.progressBarPlayer.visibility = View.VISIBLE
            binding.progressBarPlayer.progress = process
        }
        else {
            binding.progressBarPlayer.visibility = View.GONE
        }
    }

    /**
     * getPlaying is asked only by pauseAnimation, to decide whether the ripple may stay visible.
     */
    interface ButtonListener {
        fun onMCClick()
        fun onSelectSongClick()
        fun onClickEffect()
        fun getPlaying() : Boolean
    }
}
