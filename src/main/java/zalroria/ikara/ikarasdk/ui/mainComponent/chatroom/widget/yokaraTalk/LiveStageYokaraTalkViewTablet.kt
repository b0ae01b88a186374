/*
 * Shows the tablet live stage of a talk room in one of three states: an empty stage that invites a
 * song pick, a hidden stage, or one or two singers with avatars, frames, names, role icons and
 * looping Lottie animations, plus a couple heart when the two singers are partners. All views come
 * from one inflated binding, and each state method sets the visibility and animation of the views
 * it touches. Taps and the singer ripple request go out through a LiveStageListener, so nothing
 * reaches the caller until setListener is called. The ripple effect itself is chosen separately
 * from a user's shop items.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.RenderMode
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.opensource.svgaplayer.SVGAImageView
import app.ui.binding.LiveStageTabletBinding
import model.LiveRoom
import model.Song
import model.User
import zalroria.ikara.ikarasdk.R.dimen as DimenRes
import zalroria.ikara.ikarasdk.R.drawable as DrawableRes
import zalroria.ikara.ikarasdk.utils.CommonUtils

class LiveStageYokaraTalkViewTablet @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    /**
     * Stays null until setListener is called; every use goes through a safe call, so earlier taps
     * and callbacks are dropped.
     */
    private var listener: LiveStageListener? = null
    private var liveRoom: LiveRoom? = null
    private var user: User? = null
    /**
     * Inflating with this as parent attaches the layout's views as children of this
     * ConstraintLayout during construction.
     */
    private val binding =
        LiveStageTabletBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Every animation is set to repeat forever, so the state methods below only start, pause or
     * cancel them. lottieHeart gets no asset here because its animation is loaded from a URL when
     * a couple is shown.
     */
    init {
        binding.lottieRipple.setAnimation("heartBeat.json")
        binding.lottieRipple.repeatCount = LottieDrawable.INFINITE
        binding.lottieRipple.setRenderMode(RenderMode.HARDWARE)
        binding.lottieRipple.setOutlineMasksAndMattes(true)
        binding.lottieHeart.repeatCount = LottieDrawable.INFINITE
        binding.lottieHeart.setRenderMode(RenderMode.HARDWARE)
        binding.lottieHeart.setOutlineMasksAndMattes(true)
        initLottieShowTime(binding)
        initLottieLiveStage(binding)

        // The empty-stage image and the choose-song button both lead to song selection.
        binding.imgNoSinger.setOnClickListener {
            listener?.onOpenSelectSong()
        }
        binding.btnChoiceSong.setOnClickListener {
            listener?.onOpenSelectSong()
        }
        binding.imgCircleSinger.setOnClickListener {
            listener?.onClickUser1()
        }
        binding.imgCircleSinger2.setOnClickListener {
            listener?.onClickUser2()
        }
    }

    /**
     * Shows the empty-stage prompt and clears both singer slots. Unlike setStopLiveUI, it stops
     * rippleSVGA1 and the second frame SVGA but leaves rlUserLive and both ripple Lottie views as
     * they are.
     */
    fun setNoOneUI() {
        with(binding) {
            rlStageLiveRoom.visibility = View.VISIBLE
            rlNoSinger.visibility = View.VISIBLE
            rlLiveUser1.visibility = View.GONE
            rlLiveTwoSinger.visibility = View.GONE
            lottieLiveSinger1.visibility = View.GONE
            lottieLiveSinger1.pauseAnimation()
            // stopAnimation is only called while the SVGA is running.
            if (frameAvatarSvga.isAnimating)
                frameAvatarSvga.stopAnimation()
            frameAvatarPng.visibility = View.GONE
            frameAvatarSvga.visibility = View.GONE
            rlLiveUser2.visibility = View.GONE
            lottieLiveSinger2.visibility = View.GONE
            lottieLiveSinger2.pauseAnimation()
            rlHeart.visibility = View.GONE
            if (frameAvatar2Svga.isAnimating)
                frameAvatar2Svga.stopAnimation()
            rippleSVGA1.stopAnimation()
        }
    }

    /**
     * Like setNoOneUI, but it also hides rlUserLive and stops the heart ripple and the show-time
     * ripple. It leaves frameAvatar2Svga and rippleSVGA1 running.
     */
    fun setStopLiveUI() {
        with(binding) {
            rlStageLiveRoom.visibility = View.VISIBLE
            rlNoSinger.visibility = View.VISIBLE
            rlUserLive.visibility = View.GONE
            rlLiveTwoSinger.visibility = View.GONE
            rlLiveUser1.visibility = View.GONE
            lottieLiveSinger1.visibility = View.GONE
            lottieLiveSinger1.pauseAnimation()
            if (frameAvatarSvga.isAnimating)
                frameAvatarSvga.stopAnimation()
            frameAvatarPng.visibility = View.GONE
            frameAvatarSvga.visibility = View.GONE
            rlLiveUser2.visibility = View.GONE
            lottieLiveSinger2.visibility = View.GONE
            lottieLiveSinger2.pauseAnimation()
            rlHeart.visibility = View.GONE
            lottieRipple.visibility = View.GONE
            lottieRipple.cancelAnimation()
            lottieRippleSingle1.visibility = View.GONE
            lottieRippleSingle1.pauseAnimation()
        }
    }

    /**
     * The first shop item whose type is "SingEffect" supplies the ripple resource, which
     * CommonUtils.showRipple receives along with both the SVGA and Lottie targets.
     */
    fun setRippleUser(userInfoVip: User) {
        val list = userInfoVip.shopEquips
        binding.apply {
            list?.firstOrNull {
                it.type == "SingEffect"
            }?.let {
                CommonUtils.showRipple(context, it.resourceUrl, rippleSVGA1, lottieRippleSingle1)
            } ?: let {
                lottieRippleSingle1.visibility = View.VISIBLE
                rippleSVGA1.visibility = View.GONE
                lottieRippleSingle1.playAnimation()
                rippleSVGA1.stopAnimation()
            }
        }
    }

    fun setData(liveRoom: LiveRoom, user: User) {
        this.liveRoom = liveRoom
        this.user = user
    }

    /**
     * Hides the stage and both the empty and live containers but leaves the singer animations
     * untouched.
     */
    fun setUIStartLiveMainUser() {
        with(binding) {
            rlStageLiveRoom.visibility = View.GONE
            rlUserLive.visibility = View.GONE
            rlNoSinger.visibility = View.GONE
        }
    }

    /**
     * Fills the stage from the song's owner and, if present, owner2. The listener is asked to show
     * the owner's ripple before any view changes.
     */
    fun setUIStartLiveOtherUser(song: Song) {
        with(binding) {
            listener?.showRippleUser(song.owner)
            rlNoSinger.visibility = View.GONE
            rlUserLive.visibility = View.VISIBLE
            rlLiveUser1.visibility = View.VISIBLE
            lottieLiveSinger1.visibility = View.VISIBLE
            lottieLiveSinger1.playAnimation()
            // Avatars are circle-cropped, cached on disk, and show ic_no_singer until loaded.
            Glide.with(context).load(song.owner.profileImageLink).apply(
                RequestOptions().diskCacheStrategy(
                    DiskCacheStrategy.ALL
                ).placeholder(
                    DrawableRes.ic_no_singer
                )
            ).circleCrop().into(imgCircleSinger)
            // Without a frame URL, both frame views are stopped and hidden so a frame from an
            // earlier singer does not remain.
            if (song.owner.frameUrl != null) {
                showFrameAvatar(frameAvatarPng, frameAvatarSvga, song.owner)
            } else {
                frameAvatarSvga.stopAnimation()
                frameAvatarPng.visibility = View.GONE
                frameAvatarSvga.visibility = View.GONE
            }
            nameSinger.text = song.owner.name
            CommonUtils.showIcRoleView(
                context,
                song.owner.role,
                icRole,
                nameSinger,
                DimenRes.dp_17,
                DimenRes.dpminus_14,
                DimenRes.dp_14,
                false
            )
            // The same params object is resized in either branch and assigned back at the end so
            // the new size is applied.
            val params = lottieLiveSinger1.layoutParams

            // With two singers, singer 1's animation shrinks to the 76x85 dimens. With one singer,
            // it grows to the 98x115 dimens.
            if (song.owner2 != null) {
                params.width = resources.getDimension(DimenRes.dp_76).toInt()
                params.height = resources.getDimension(DimenRes.dp_85).toInt()
                Glide.with(context).load(song.owner2.profileImageLink).apply(
                    RequestOptions().diskCacheStrategy(
                        DiskCacheStrategy.ALL
                    ).placeholder(
                        DrawableRes.ic_no_singer
                    )
                ).circleCrop()
                    .into(imgCircleSinger2)
                if (song.owner2.frameUrl != null) {
                    showFrameAvatar(frameAvatar2Png, frameAvatar2Svga, song.owner2)
                } else {
                    frameAvatar2Svga.stopAnimation()
                    frameAvatar2Png.visibility = View.GONE
                    frameAvatar2Svga.visibility = View.GONE
                }
                nameSinger2.text = song.owner2.name
                rlLiveUser2.visibility = View.VISIBLE
                rlLiveTwoSinger.visibility = View.VISIBLE
                lottieLiveSinger2.visibility = View.VISIBLE
                lottieLiveSinger2.playAnimation()
                // The couple id holds both partners' ids; stripping the owner's id leaves the partner's
                if (song.owner.coupleInfo?.let {
                        song.owner2.facebookId?.contains(
                            (it._id ?: return@let false).replace(song.owner.facebookId.toString(), "").replace("#", "")
                        )
                    } == true) {
                    // With a decoration, a sweetHeartJson URL plays in lottieHeart and hides the
                    // static heart and the ripple. Without that URL, the static sweetHeartUrl
                    // image loads with ic_heart as placeholder, and the heartBeat ripple plays
                    // behind it.
                    if (song.owner.coupleInfo?.coupleDecoration != null) {
                        song.owner.coupleInfo?.coupleDecoration?.sweetHeartJson?.let {
                            lottieHeart.setAnimationFromUrl(song.owner.coupleInfo?.coupleDecoration?.sweetHeartJson)
                            imvHeart.visibility = View.GONE
                            lottieRipple.visibility = View.GONE
                            lottieRipple.cancelAnimation()
                            lottieHeart.visibility = View.VISIBLE
                            lottieHeart.playAnimation()
                        } ?: run {
                            Glide.with(context).load(song.owner.coupleInfo?.coupleDecoration?.sweetHeartUrl ?: "").apply(
                                RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(DrawableRes.ic_heart)
                            ).into(imvHeart)
                            imvHeart.visibility = View.VISIBLE
                            lottieRipple.visibility = View.VISIBLE
                            lottieRipple.playAnimation()
                            lottieHeart.visibility = View.GONE
                            lottieHeart.cancelAnimation()
                        }
                        rlHeart.visibility = View.VISIBLE
                    } else {
                        // A couple without a decoration gets no heart area, and both heart
                        // animations are cancelled.
                        rlHeart.visibility = View.GONE
                        lottieRipple.visibility = View.GONE
                        lottieRipple.cancelAnimation()
                        lottieHeart.visibility = View.GONE
                        lottieHeart.cancelAnimation()
                    }
                } else {
                    // Two singers who are not a couple get no heart.
                    rlHeart.visibility = View.GONE
                    lottieRipple.visibility = View.GONE
                    lottieRipple.cancelAnimation()
                    lottieHeart.visibility = View.GONE
                    lottieHeart.cancelAnimation()
                }
            } else {
                params.width = context.resources.getDimension(DimenRes.dp_98).toInt()
                params.height = context.resources.getDimension(DimenRes.dp_115).toInt()
            }
            lottieLiveSinger1.layoutParams = params
        }
    }

    /**
     * Prepares the bundled show-time ripple that setRippleUser falls back to.
     */
    private fun initLottieShowTime(binding: LiveStageTabletBinding) {
        binding.apply {
            lottieRippleSingle1.setAnimation("showTime.json")
            lottieRippleSingle1.repeatCount = LottieDrawable.INFINITE
            lottieRippleSingle1.setRenderMode(RenderMode.HARDWARE)
            lottieRippleSingle1.setOutlineMasksAndMattes(true)
        }
    }

    /**
     * Both singer slots loop the same bundled stage animation.
     */
    private fun initLottieLiveStage(binding: LiveStageTabletBinding) {
        binding.apply {
            lottieLiveSinger1.setAnimation("liveStageTalk.json")
            lottieLiveSinger1.repeatCount = LottieDrawable.INFINITE
            lottieLiveSinger1.setRenderMode(RenderMode.HARDWARE)
            lottieLiveSinger1.setOutlineMasksAndMattes(true)

            lottieLiveSinger2.setAnimation("liveStageTalk.json")
            lottieLiveSinger2.repeatCount = LottieDrawable.INFINITE
            lottieLiveSinger2.setRenderMode(RenderMode.HARDWARE)
            lottieLiveSinger2.setOutlineMasksAndMattes(true)
        }
    }

    fun setListener(listener: LiveStageListener) {
        this.listener = listener
    }

    /**
     * Delegates to CommonUtils.loadAnimationFile with both the PNG and SVGA targets and the user's
     * facebookId, or "" when it is null. The completion callback is empty.
     */
    private fun showFrameAvatar(frame: ImageView, frameSvgaImage: SVGAImageView, user: User) {
        val file = user.frameUrl
        if (file != null) {
            CommonUtils.loadAnimationFile(
                context,
                user.facebookId ?: "",
                file,
                frame,
                frameSvgaImage,
                false
            ) {

            }
        }
    }

    /**
     * Shows or hides only the second singer's slot. Hiding also hides the heart area but does not
     * cancel the heart animations or resize singer 1's animation.
     */
    fun setOwner2Visible(isShow: Boolean) {
        binding.apply {
            if (isShow) {
                rlLiveUser2.visibility = View.VISIBLE
                rlLiveTwoSinger.visibility = View.VISIBLE
                lottieLiveSinger2.visibility = View.VISIBLE
                lottieLiveSinger2.playAnimation()
            } else {
                rlLiveUser2.visibility = View.GONE
                lottieLiveSinger2.visibility = View.GONE
                rlLiveTwoSinger.visibility = View.GONE
                lottieLiveSinger2.pauseAnimation()
                rlHeart.visibility = View.GONE
            }
        }
    }

    /**
     * Callbacks for this view. showRippleUser is called from setUIStartLiveOtherUser with the song
     * owner.
     */
    interface LiveStageListener {
        fun onOpenSelectSong()
        fun onClickUser1()
        fun onClickUser2()
        fun showRippleUser(user: User)
    }
}
