/*
 * A bottom bar for the show-time room that sends its button clicks and top-gift taps to one
 * BottomShowTimeListener and shows the MC seat with a microphone ripple. setMCInfo stores the MC
 * and, through setRippleMc, decides between an SVGA ripple from an equipped "SingEffect" item and
 * the bundled Lottie ripple. turnOnMicro then shows whichever ripple isRippleSvga selects, but
 * only while an MC is set. Each run of setRippleMc bumps rippleLoadToken, so an SVGA load started
 * for an earlier MC cannot change the ripple state when it finishes. The bar also shows beat
 * download progress and swaps its buttons between the live and stopped layouts.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import imagecache.CacheStrategyConstants
import com.bumptech.glide.Glide
import databinding.ViewBottomShowTimeBinding
import model.LiveRoom
import model.User
import com.airbnb.lottie.RenderMode
import com.bumptech.glide.request.RequestOptions
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.TopGiftAdapter
import zalroria.ikara.ikarasdk.utils.CommonUtils

class BottomShowTimeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    private var topUserGiftLiveAdapter: TopGiftAdapter? = null
    private var liveRoom: LiveRoom? = null
    private var userInfoMc: User? = null
    private var user: User? = null
    private var listener: BottomShowTimeListener? = null
    /**
     * Inflated with this view as parent, and declared before the init block so that initTopGift
     * and the Lottie setup find the views ready.
     */
    private val binding: ViewBottomShowTimeBinding = ViewBottomShowTimeBinding.inflate(LayoutInflater.from(context), this)
    /**
     * True only after the SVGA ripple for the current MC has loaded; turnOnMicro reads it to
     * choose between the SVGA view and the Lottie view.
     */
    private var isRippleSvga = false
    /**
     * Last microphone state, kept so an SVGA load that finishes later can re-apply it through
     * turnOnMicro(isTurnOn).
     */
    private var isTurnOn = false
    private var rippleLoadToken = 0

    init {
        initTopGift(binding)
        // The looping Lottie ripple is the fallback used whenever no SVGA ripple is loaded.
        binding.lottieRippleMc.setAnimation("showTime.json")
        binding.lottieRippleMc.repeatCount = ValueAnimator.INFINITE
        binding.lottieRippleMc.renderMode = RenderMode.HARDWARE
        binding.lottieRippleMc.setOutlineMasksAndMattes(true)

        binding.btnListSongs.setOnClickListener {
            listener?.onOpenWaitingSong()
        }

        binding.btnOrderSong.setOnClickListener {
            listener?.onOpenSelectSong()
        }

        binding.lnEffect.setOnClickListener {
            listener?.onClickEffect()
        }

        binding.btnSeatMC.setOnClickListener {
            listener?.onMCClick()
        }
    }

    /**
     * A non-null MC loads the profile image and starts ripple selection; null puts back the empty
     * host seat and stops both ripples.
     */
    fun setMCInfo(userInfoMc: User?) {
        this.userInfoMc = userInfoMc
        if (userInfoMc != null) {
            setRippleMc(userInfoMc)
            Glide.with(context).load(userInfoMc.profileImageLink)
                .apply((com.bumptech.glide.request.RequestOptions() as RequestOptions).diskCacheStrategy(CacheStrategyConstants.DEFAULT)
                    .placeholder(R.drawable.ic_no_singer)).into(binding.btnSeatMC)

        } else {
            Glide.with(context).load(R.drawable.host_seat_2)
                .apply((com.bumptech.glide.request.RequestOptions() as RequestOptions).diskCacheStrategy(CacheStrategyConstants.DEFAULT)
                    .placeholder(R.drawable.host_seat_2)).into(binding.btnSeatMC)
            binding.lottieRippleMc.cancelAnimation()
            binding.lottieRippleMc.visibility = View.GONE
            binding.rippleMc.visibility = View.GONE
            binding.rippleMc.stopAnimation()
            // Clearing the flag means a later SVGA-less MC falls back to Lottie, and turnOnMicro
            // hides everything anyway while userInfoMc is null.
            isRippleSvga = false
        }
    }

    private fun initTopGift(binding: ViewBottomShowTimeBinding) {
        // The lambda reads listener at tap time, so calling setListener after construction still
        // routes top-gift taps.
        topUserGiftLiveAdapter = TopGiftAdapter(context) {
            listener?.showInfoUserFromTop(it)
        }
        val layoutManager = object : LinearLayoutManager(context) {}
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        binding.lvTopUserGiftLive.layoutManager = layoutManager
        binding.lvTopUserGiftLive.adapter = topUserGiftLiveAdapter
    }

    // Uses the SVGA ripple of the user's equipped "SingEffect" item when there is one.
    private fun setRippleMc(userInfo: User) {
        // Example: MC A is set (token 1), then MC B (token 2); when A's SVGA load finishes, 1 !=
        // 2, so its callback returns without touching the ripples.
        val token = ++rippleLoadToken
        if (userInfo.shopEquips != null) {
            val singEffect = (userInfo.shopEquips ?: emptyList()).firstOrNull { it.type == "SingEffect" }
            if (singEffect != null) {
                // The callback's Boolean reports whether the SVGA ripple is usable; turnOnMicro
                // then shows the right view for the stored mic state.
                CommonUtils.showRippleMc(context, singEffect.resourceUrl, binding.rippleMc) {
                    if (token != rippleLoadToken) return@showRippleMc
                    isRippleSvga = it
                    turnOnMicro(isTurnOn)
                }
            } else {
                isRippleSvga = false
                binding.rippleMc.visibility = View.GONE
                // With the mic on, the Lottie view is left as it is, because turnOnMicro below
                // will show and play it.
                if (!isTurnOn) {
                    binding.lottieRippleMc.visibility = View.GONE
                    binding.lottieRippleMc.pauseAnimation()
                }
                turnOnMicro(isTurnOn)
            }
        } else {
            isRippleSvga = false
            binding.rippleMc.visibility = View.GONE
            if (!isTurnOn) {
                binding.lottieRippleMc.visibility = View.GONE
                binding.lottieRippleMc.pauseAnimation()
            }
            turnOnMicro(isTurnOn)
        }
    }
    fun addNewTopGift(data: User, index: Int) {
        try {
            topUserGiftLiveAdapter?.addNewTopGift(data, index)
        } catch (e: Exception) {
        }
    }

    fun setData(liveRoom: LiveRoom, user: User) {
        this.liveRoom = liveRoom
        this.user = user
    }

    fun setDataTopGift(arrayTopUsersGift: List<User>) {
        // The adapter receives a new mutable copy, so later changes to the caller's list do not
        // reach it.
        topUserGiftLiveAdapter?.setData(arrayTopUsersGift.toMutableList())
    }

    fun setListener(listener: BottomShowTimeListener) {
        this.listener = listener
    }

    /**
     * The live layout shows the effect button instead of the order-song button; setStopLiveUI
     * reverses this.
     */
    fun setLiveUI() {
        binding.btnOrderSong.visibility = View.GONE
        binding.lnEffect.visibility = View.VISIBLE
    }
    fun setNumOfSongs(numOfSongs: Int){
        binding.tvNumOfSongs.text = numOfSongs.toString()
    }
    fun setStopLiveUI() {
        binding.lnEffect.visibility = View.GONE
        binding.btnOrderSong.visibility = View.VISIBLE
    }

    /**
     * With the mic on and an MC set, only one ripple is visible: SVGA when loaded, otherwise
     * Lottie. Any other case hides and stops both.
     */
    fun turnOnMicro(isTurnOn: Boolean) {
        this.isTurnOn = isTurnOn
        if (isTurnOn && userInfoMc != null) {
            if (isRippleSvga) {
                binding.rippleMc.visibility = View.VISIBLE
                binding.lottieRippleMc.visibility = View.GONE
                binding.rippleMc.startAnimation()
            } else {
                binding.rippleMc.visibility = View.GONE
                binding.lottieRippleMc.visibility = View.VISIBLE
                binding.lottieRippleMc.playAnimation()
            }
        } else {
            binding.rippleMc.visibility = View.GONE
            binding.lottieRippleMc.visibility = View.GONE
            binding.rippleMc.stopAnimation()
            binding.lottieRippleMc.pauseAnimation()
        }
    }

    fun updateDownloadBeatFail() {
        binding.progressBarPlayer.visibility = View.GONE
    }

    /**
     * null or 100 and above hide the bar. For example 45 shows it at 45, and 100 hides it as the
     * download is complete.
     */
    fun updateDownloadBeatProgressBar(process: Int? = null) {
        if(process != null && process < 100) {
            binding.progressBarPlayer.visibility = View.VISIBLE
            binding.progressBarPlayer.progress = process
        }
        else {
            binding.progressBarPlayer.visibility = View.GONE
        }
    }

    fun updateItemTopGift(user: User?, index: Int) {
        try {
            if (topUserGiftLiveAdapter != null && user != null)
                topUserGiftLiveAdapter!!.updateItemTopGift(user, index)
        }
        catch (e: Exception) {
        }
    }

    /**
     * Implemented by the host screen. showInfoUserFromTop receives the user tapped in the top-gift
     * list.
     */
    interface BottomShowTimeListener {
        fun onOpenWaitingSong()
        fun onOpenSelectSong()
        fun onClickEffect()
        fun onMCClick()
        fun showInfoUserFromTop(user: User)
    }

}
