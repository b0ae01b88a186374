/*
 * Renders the room stage while another user sings. It shows a choose-song placeholder when nobody
 * sings, one or two circular singer avatars with optional frame animations, a couple heart between
 * duet partners, a sing-effect ripple and a gift total. Taps go to the Listener given by
 * setListener and do nothing until one is set. setOtherUserLive fills the singer rows and asks the
 * listener to show the owner's ripple, while setNoOneUI and setStopLiveUI return to the
 * placeholder. The same child views are reused across songs, so each path hides or stops what an
 * earlier song may have left running.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.opensource.svgaplayer.SVGAImageView
import app.ui.binding.ViewRoomOtherUserLiveBinding
import imagecache.CacheStrategyConstants
import com.bumptech.glide.request.RequestOptions
import model.LiveRoom
import model.Song
import model.User
import com.airbnb.lottie.RenderMode
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.utils.CommonUtils

class OtherUserLiveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    private val binding = ViewRoomOtherUserLiveBinding.inflate(LayoutInflater.from(context), this)

    private var listener: Listener? = null


    private var liveRoom: LiveRoom? = null
    private var user: User? = null

    init {
        // Lottie resolves this name from the app's assets. It is the ripple shown together with
        // the static heart image in setOtherUserLive.
        binding.lottieRipple.setAnimation("heartBeat.json")
        // A repeat count of -1 makes Lottie loop indefinitely until cancelAnimation() stops it.
        binding.lottieRipple.repeatCount = -1
        binding.lottieRipple.setRenderMode(RenderMode.HARDWARE)
        binding.lottieRipple.setOutlineMasksAndMattes(true)

        // No animation is assigned here; setOtherUserLive loads it from the couple decoration's
        // JSON URL.
        binding.lottieHeart.repeatCount = -1
        binding.lottieHeart.setRenderMode(RenderMode.HARDWARE)
        binding.lottieHeart.setOutlineMasksAndMattes(true)

        // Prepares the bundled show-time loop that setRippleUser falls back to.
        initLottieShowTime(binding)

        // The placeholder image and the button both lead to song selection.
        binding.imgNoSinger.setOnClickListener {
            listener?.onClickChoiceSong()
        }

        binding.btnChoiceSong.setOnClickListener {
            listener?.onClickChoiceSong()
        }

        binding.imgCircleSinger.setOnClickListener {
            listener?.onClickUser1()
        }

        binding.imgCircleSinger2.setOnClickListener {
            listener?.onClickUser2()
        }
    }

    // status no singer
    fun setNoOneUI() {
        binding.rlStageLiveRoom.visibility = View.VISIBLE
        binding.lnNoSinger.visibility = View.VISIBLE
        binding.lnSinger1.visibility = View.GONE

        // stopAnimation() is only called on the SVGA frame while it is animating.
        if (binding.frameAvatarSvga.isAnimating) {
            binding.frameAvatarSvga.stopAnimation()
        }
        binding.frameAvatarPng.visibility = View.GONE
        binding.frameAvatarSvga.visibility = View.GONE
        binding.lnSinger2.visibility = View.GONE
        binding.rlHeart.visibility = View.GONE
        if (binding.frameAvatar2Svga.isAnimating) {
            binding.frameAvatar2Svga.stopAnimation()
        }
        // Resets the gift counter to the formatted value of zero.
        binding.tvTotalGift.text = CommonUtils.prettyCount(0)
        // Only the SVGA ripple is stopped here; lottieRippleSingle1 is left as it is.
        binding.rippleSVGA1.stopAnimation()
    }

    fun setOtherUserLive(song: Song) {
        // Runs before any view changes, with the first singer, each time a song is shown.
        listener?.showRippleUser(song.owner)
        binding.lnNoSinger.visibility = View.GONE
        binding.lnSinger1.visibility = View.VISIBLE

        // owner1
        Glide.with(context)
            .load(song.owner.profileImageLink)
            .apply(RequestOptions().diskCacheStrategy(CacheStrategyConstants.strategy).placeholder(R.drawable.ic_no_singer))
            .circleCrop()
            .into(binding.imgCircleSinger)
        // Without a frame URL, both frame views are stopped and hidden, so a frame from the singer
        // previously shown in this reused view does not remain.
        if (song.owner.frameUrl != null) {
            showFrameAvatar(binding.frameAvatarPng, binding.frameAvatarSvga, song.owner)
        } else {
            binding.frameAvatarSvga.stopAnimation()
            binding.frameAvatarPng.visibility = View.GONE
            binding.frameAvatarSvga.visibility = View.GONE
        }
        binding.nameSinger.text = song.owner.name

        // When there is no second singer this block is skipped, and lnSinger2, its avatar and its
        // name keep whatever state they had.
        song.owner2?.let {
            Glide.with(context)
                .load(it.profileImageLink)
                .apply(RequestOptions().diskCacheStrategy(CacheStrategyConstants.strategy)
                    .placeholder(R.drawable.ic_no_singer))
                .circleCrop()
                .into(binding.imgCircleSinger2)
            if (it.frameUrl != null) {
                showFrameAvatar(binding.frameAvatar2Png, binding.frameAvatar2Svga, it)
            } else {
                binding.frameAvatar2Svga.stopAnimation()
                binding.frameAvatar2Png.visibility = View.GONE
                binding.frameAvatar2Svga.visibility = View.GONE
            }
            binding.nameSinger2.text = it.name
            binding.lnSinger2.visibility = View.VISIBLE

            if (song.owner?.coupleInfo != null) {
                // the couple id without the owner's id and separator should be the partner's id
                val coupleId = (song.owner.coupleInfo?._id ?: "").replace(song.owner.facebookId.toString(), "").replace("#", "")
                // On a mismatch the heart views are hidden. When owner2 is null, they keep whatever
                // state they had before.
                if (it.facebookId.equals(coupleId)) {
                    // When a decoration exists, an animated sweet-heart JSON wins: it plays in
                    // lottieHeart while the static heart and ripple are hidden. Without the JSON,
                    // the static sweetHeartUrl image (ic_heart placeholder) is shown with the
                    // looping ripple. Either way, rlHeart becomes visible.
                    song.owner.coupleInfo?.coupleDecoration?.let {
                        song.owner.coupleInfo?.coupleDecoration?.sweetHeartJson?.let {
                            binding.lottieHeart.setAnimationFromUrl(
                                song.owner.coupleInfo?.coupleDecoration?.sweetHeartJson
                            )

                            binding.imvHeart.visibility = View.GONE
                            binding.lottieRipple.visibility = View.GONE
                            binding.lottieRipple.cancelAnimation()

                            binding.lottieHeart.visibility = View.VISIBLE
                            binding.lottieHeart.playAnimation()
                        } ?: run {
                            Glide.with(context).load(song.owner.coupleInfo?.coupleDecoration?.sweetHeartUrl ?: "")
                                .apply(
                                    RequestOptions().diskCacheStrategy(CacheStrategyConstants.strategy)
                                        .placeholder(R.drawable.ic_heart)
                                ).into(binding.imvHeart)

                            binding.imvHeart.visibility = View.VISIBLE
                            binding.lottieRipple.visibility = View.VISIBLE
                            binding.lottieRipple.playAnimation()

                            binding.lottieHeart.visibility = View.GONE
                            binding.lottieHeart.cancelAnimation()
                        }
                        binding.rlHeart.visibility = View.VISIBLE
                    }?: run {
                        binding.rlHeart.visibility = View.GONE
                        binding.lottieRipple.visibility = View.GONE
                        binding.lottieRipple.cancelAnimation()

                        binding.lottieHeart.visibility = View.GONE
                        binding.lottieHeart.cancelAnimation()
                    }
                } else {
                    hideHeart()
                }
            } else {
                hideHeart()
            }
        }
    }

    /**
     * Collapses the couple heart and cancels both looping animations, so they do not keep running
     * while hidden.
     */
    private fun hideHeart() {
        binding.rlHeart.visibility = View.GONE
        binding.lottieRipple.visibility = View.GONE
        binding.lottieRipple.cancelAnimation()
        binding.lottieHeart.visibility = View.GONE
        binding.lottieHeart.cancelAnimation()
    }

    /**
     * Unlike setNoOneUI, this leaves rlStageLiveRoom, frameAvatar2Svga and tvTotalGift untouched.
     * It also pauses the show-time animation (pauseAnimation) rather than stopping the SVGA ripple.
     */
    fun setStopLiveUI() {
        binding.lnNoSinger.visibility = View.VISIBLE
        binding.lnSinger1.visibility = View.GONE

        if (binding.frameAvatarSvga.isAnimating) {
            binding.frameAvatarSvga.stopAnimation()
        }
        binding.frameAvatarPng.visibility = View.GONE
        binding.frameAvatarSvga.visibility = View.GONE
        binding.lnSinger2.visibility = View.GONE
        binding.rlHeart.visibility = View.GONE
        binding.lottieRipple.visibility = View.GONE
        binding.lottieRipple.cancelAnimation()
        binding.lottieRippleSingle1.visibility = View.GONE
        binding.lottieRippleSingle1.pauseAnimation()
    }

    private fun initLottieShowTime(binding: ViewRoomOtherUserLiveBinding) {
        binding.lottieRippleSingle1.setAnimation("showTime.json")
        binding.lottieRippleSingle1.repeatCount = -1
        binding.lottieRippleSingle1.setRenderMode(RenderMode.HARDWARE)
        binding.lottieRippleSingle1.setOutlineMasksAndMattes(true)
    }

    /**
     * Does nothing when the user has no frame URL. A missing facebookId is passed as an empty
     * string, and the completion callback is empty.
     */
    private fun showFrameAvatar(imageView: ImageView, svga:SVGAImageView, user: User) {
        user.frameUrl?.let { frameUrl ->
            CommonUtils.loadAnimationFile(
                context,
                user.facebookId?:"",
                frameUrl,
                imageView,
                svga,
                false
            ) {}
        }
    }

    // listener
    interface Listener {
        fun onClickLuckyGift()
        fun onClickChoiceSong()
        fun onClickUser1()
        fun onClickUser2()
        /**
         * Invoked by setOtherUserLive with the song's owner each time a singer is shown.
         */
        fun showRippleUser(user: User)
    }

    fun setData(liveRoom: LiveRoom, user: User) {
        this.liveRoom = liveRoom
        this.user = user
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * Only hides the placeholder; the singer rows are filled separately by setOtherUserLive.
     */
    fun setLiveUI() {
        binding.lnNoSinger.visibility = View.GONE
    }

    /**
     * Hiding the second singer also hides the heart, which belongs only to a duet. Showing the
     * singer again does not bring the heart back.
     */
    fun setOwner2Visible(isShow: Boolean) {
        if (isShow) {
            binding.lnSinger2.visibility = View.VISIBLE
        } else {
            binding.lnSinger2.visibility = View.GONE
            binding.rlHeart.visibility = View.GONE
        }
    }

    /**
     * Uses the first equipped item of type "SingEffect" and hands its resource URL to
     * CommonUtils.showRipple with both ripple views. With no such item, or no equip list, it falls
     * back to the bundled show-time Lottie loop and stops the SVGA ripple.
     */
    fun setRippleUser(userInfoVip: User) {
        userInfoVip.shopEquips?.firstOrNull { it.type == "SingEffect" }?.let {
            CommonUtils.showRipple(this.context,it.resourceUrl, binding.rippleSVGA1, binding.lottieRippleSingle1)
        } ?: run {
            binding.lottieRippleSingle1.visibility = View.VISIBLE
            binding.rippleSVGA1.visibility = View.GONE
            binding.lottieRippleSingle1.playAnimation()
            binding.rippleSVGA1.stopAnimation()
        }
    }

    fun setTotalGift(totalGift: Long) {
        binding.tvTotalGift.text = CommonUtils.prettyCount(totalGift)
    }
}
