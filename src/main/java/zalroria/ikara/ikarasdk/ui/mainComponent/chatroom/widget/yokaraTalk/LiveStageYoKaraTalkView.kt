/*
 * Draws the live-stage area of a chat room: an empty-stage prompt, or one or two singers with
 * avatar, frame, name, role icon and looping Lottie effects, plus a couple heart between two
 * singers. The constructor inflates LiveStageBinding into this layout, sets up the Lottie views
 * from assets and sends taps to a LiveStageListener. The host switches state by calling
 * setNoOneUI, setStopLiveUI, setUIStartLiveOtherUser or setUIStartLiveMainUser. Each of these only
 * changes visibility, animations and layout params, so the most recent call decides what shows.
 * setRippleUser and setOwner2Visible adjust parts of the singer state afterwards.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.opensource.svgaplayer.SVGAImageView
import app.ui.binding.LiveStageBinding
import com.bumptech.glide.request.RequestOptions
import model.LiveRoom
import model.Song
import model.User
import com.airbnb.lottie.RenderMode
import zalroria.ikara.ikarasdk.R.dimen as DimenRes
import zalroria.ikara.ikarasdk.R.drawable as DrawableRes
import zalroria.ikara.ikarasdk.utils.CommonUtils
import imagecache.CacheStrategyConstants

class LiveStageYoKaraTalkView : ConstraintLayout {

    /**
     * Inflated with this view as parent, so the stage views are attached straight into this
     * ConstraintLayout.
     */
    private val binding: LiveStageBinding

    /**
     * Null until setListener is called; taps before that are ignored through the safe calls.
     */
    private var listener: LiveStageListener? = null

    private var liveRoom: LiveRoom? = null
    private var user: User? = null

    /**
     * Callbacks to the host: taps on the empty stage or the singer avatars, and showRippleUser,
     * sent with the song owner when a live song starts.
     */
    interface LiveStageListener {
        fun onOpenChoiceSong()
        fun onClickUser1()
        fun onClickUser2()
        fun showRippleUser(userInfoVip: User)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        val layoutInflater = LayoutInflater.from(context)
        // Must come first, because every later step in the constructor reads views from binding.
        binding = LiveStageBinding.inflate(layoutInflater, this)

        binding.lottieRipple.apply {
            setAnimation("heartBeat.json")
            // A repeat count of -1 makes Lottie loop without end, so each state method only has to
            // play, pause or cancel.
            repeatCount = -1
            renderMode = RenderMode.HARDWARE
            setOutlineMasksAndMattes(true)
        }

        // No animation is set here; setUIStartLiveOtherUser loads one from a URL when a couple
        // heart has JSON.
        binding.lottieHeart.apply {
            repeatCount = -1
            renderMode = RenderMode.HARDWARE
            setOutlineMasksAndMattes(true)
        }

        // Asset animations are loaded once here, so the state methods never reload them.
        initLottieShowTime(binding)
        initLottieLiveStage(binding)

        // Both the empty-stage image and the choose-song button open song choice.
        binding.imgNoSinger.setOnClickListener {
            listener?.onOpenChoiceSong()
        }
        binding.btnChoiceSong.setOnClickListener {
            listener?.onOpenChoiceSong()
        }
        binding.imgCircleSinger.setOnClickListener {
            listener?.onClickUser1()
        }
        binding.imgCircleSinger2.setOnClickListener {
            listener?.onClickUser2()
        }

    }

    fun setListener(listener: LiveStageListener) {
        this.listener = listener
    }


    /**
     * If not anyone on stage
     */
    fun setNoOneUI() {
        // Empty stage: shows the no-singer prompt, hides both singer rows and the heart, and stops
        // the frame and ripple SVGA animations.
        with(binding) {
            rlStageLiveRoom.visibility = View.VISIBLE
            rlNoSinger.visibility = View.VISIBLE
            rlLiveUser1.visibility = View.GONE
            rlLiveTwoSinger.visibility = View.GONE
            lottieLiveSinger1.apply {
                visibility = View.GONE
                pauseAnimation()
            }
            frameAvatarSvga.apply {
                // Stops the SVGA only while it is animating; hiding it alone would not stop
                // playback.
                if (isAnimating) stopAnimation()
            }

            frameAvatarPng.isVisible = false
            frameAvatarSvga.isVisible = false
            rlLiveUser2.visibility = View.GONE
            lottieLiveSinger2.apply {
                visibility = View.GONE
                pauseAnimation()
            }
            rlHeart.visibility = View.GONE
            frameAvatar2Svga.apply { if (isAnimating) stopAnimation() }
            rippleSVGA1.stopAnimation()
        }
    }

    /**
     * Stop live
     */
    fun setStopLiveUI() {
        // Unlike setNoOneUI, this also hides rlUserLive, the heart ripple Lottie and the
        // sing-effect Lottie.
        with(binding) {
            rlStageLiveRoom.visibility = View.VISIBLE
            rlNoSinger.visibility = View.VISIBLE
            rlUserLive.visibility = View.GONE
            rlLiveTwoSinger.visibility = View.GONE
            rlLiveUser1.visibility = View.GONE
            lottieLiveSinger1.apply {
                visibility = View.GONE
                pauseAnimation()
            }
            frameAvatarSvga.apply { if (isAnimating) stopAnimation() }
            frameAvatarPng.isVisible = false
            frameAvatarSvga.isVisible = false
            rlLiveUser2.visibility = View.GONE
            lottieLiveSinger2.apply {
                visibility = View.GONE
                pauseAnimation()
            }
            rlHeart.visibility = View.GONE
            lottieRipple.apply {
                visibility = View.GONE
                cancelAnimation()
            }
            lottieRippleSingle1.apply {
                visibility = View.GONE
                pauseAnimation()
            }
        }
    }

    /**
     * Start live
     */
    fun setUIStartLiveOtherUser(song: Song) {
        with(binding) {

            // The host is told about the owner before the stage views change.
            listener?.let {
                it.showRippleUser(song.owner)
            }

            rlNoSinger.visibility = View.GONE
            rlUserLive.visibility = View.VISIBLE
            rlLiveUser1.visibility = View.VISIBLE

            lottieLiveSinger1.run {
                visibility = View.VISIBLE
                playAnimation()
            }

            // Request load image
            Glide.with(context).load(song.owner.profileImageLink)
                .apply(
                    RequestOptions().diskCacheStrategy(CacheStrategyConstants.ALL)
                        .placeholder(DrawableRes.ic_no_singer)
                )
                .circleCrop()
                .into(imgCircleSinger)

            // With no frameUrl, the frame SVGA is stopped and both frame views are hidden, so a
            // frame from an earlier singer does not stay on screen.
            if (song.owner.frameUrl != null) {
                showFrameAvatar(binding.frameAvatarPng, binding.frameAvatarSvga, song.owner)
            } else {
                binding.frameAvatarSvga.stopAnimation()
                binding.frameAvatarPng.isVisible = false
                binding.frameAvatarSvga.isVisible = false
            }


            nameSinger.text = song.owner.name

            // Places the owner's role icon next to nameSinger, with sizes and offsets taken from
            // dimension resources.
            CommonUtils.showIcRoleView(
                context,
                song.owner.role,
                binding.icRole,
                binding.nameSinger,
                DimenRes.dp_19,
                DimenRes.dpminus_14,
                DimenRes.dp_14,
                true,
                true
            )

            // Both params objects are changed in place below and set back at the end of this
            // method, so the new size and margin reach layout.
            val paramsLottie = lottieLiveSinger1.layoutParams
            val paramsMain = lnSinger1.layoutParams as ViewGroup.MarginLayoutParams

            val owner2 = song.owner2
            // Two singers: the first singer's Lottie shrinks to dp_115 by dp_130 and its row gets
            // a top margin of dp_30. With one singer, the else branch uses dp_147 by dp_175 and a
            // margin of dp_56.
            if (owner2 != null) {
                paramsLottie.width = resources.getDimension(DimenRes.dp_115).toInt()
                paramsLottie.height = resources.getDimension(DimenRes.dp_130).toInt()
                paramsMain.topMargin = resources.getDimension(DimenRes.dp_30).toInt()

                Glide.with(context).load(owner2.profileImageLink)
                    .apply(
                        RequestOptions().diskCacheStrategy(CacheStrategyConstants.ALL)
                            .placeholder(DrawableRes.ic_no_singer)
                    )
                    .circleCrop()
                    .into(imgCircleSinger2)
                // Same rule as for the first singer, applied to the second singer's own frame
                // views.
                if (owner2.frameUrl != null) {
                    showFrameAvatar(binding.frameAvatar2Png, binding.frameAvatar2Svga, owner2)
                } else {
                    binding.frameAvatar2Svga.stopAnimation()
                    binding.frameAvatar2Png.isVisible = false
                    binding.frameAvatar2Svga.isVisible = false
                }
                nameSinger2.text = owner2.name
                rlLiveUser2.visibility = View.VISIBLE
                rlLiveTwoSinger.visibility = View.VISIBLE
                lottieLiveSinger2.run {
                    visibility = View.VISIBLE
                    playAnimation()
                }

                // Example: couple id "A#B" with owner id "A" gives "#B", then "B". The heart shows
                // only when owner2's id equals "B" exactly, case included. With no coupleInfo or
                // no match, the heart views are hidden.
                rlHeart.visibility = View.GONE
                // The heart, ripple and heart Lottie are reset first, so any path below that does
                // not match leaves them hidden.
                lottieRipple.apply {
                    visibility = View.GONE
                    cancelAnimation()
                }
                lottieHeart.apply {
                    visibility = View.GONE
                    cancelAnimation()
                }
                // Without coupleInfo on the first owner, the heart stays hidden.
                song.owner.coupleInfo?.let {
                    // Partner id: the couple id without the owner's id and the separator
                    val keyHeartCouple = (song.owner.coupleInfo?._id ?: "")
                        .replace("${song.owner.facebookId}", "")
                        .replace("#", "")
                    // The match is exact and case-sensitive; on a mismatch, nothing below runs and
                    // the reset above holds.
                    if (owner2.facebookId.equals(keyHeartCouple, ignoreCase = false)) {
                        // With sweetHeartJson, the heart is a Lottie loaded from that URL and the
                        // static image and ripple are hidden. Otherwise sweetHeartUrl is loaded
                        // into imvHeart, with ic_heart as placeholder, and the ripple Lottie loops
                        // around it.
                        song.owner.coupleInfo?.coupleDecoration?.let { it1 ->
                            if (it1.sweetHeartJson != null) {
                                lottieHeart.setAnimationFromUrl(song.owner.coupleInfo?.coupleDecoration?.sweetHeartJson)
                                imvHeart.isVisible = false
                                lottieRipple.apply {
                                    visibility = View.GONE
                                    cancelAnimation()
                                }
                                lottieHeart.run {
                                    visibility = View.VISIBLE
                                    playAnimation()
                                }
                            } else {
                                val heartUrl =
                                    song.owner.coupleInfo?.coupleDecoration?.sweetHeartUrl

                                Glide.with(context).load(heartUrl ?: "")
                                    .apply(
                                        RequestOptions().diskCacheStrategy(CacheStrategyConstants.ALL)
                                            .placeholder(DrawableRes.ic_heart)
                                    )
                                    .into(imvHeart)
                                imvHeart.isVisible = true
                                lottieRipple.run {
                                    visibility = View.VISIBLE
                                    playAnimation()
                                }

                                lottieHeart.apply {
                                    visibility = View.GONE
                                    cancelAnimation()
                                }
                            }
                            rlHeart.visibility = View.VISIBLE
                        } ?: run {
                            rlHeart.visibility = View.GONE
                            lottieRipple.apply {
                                visibility = View.GONE
                                cancelAnimation()
                            }
                            lottieHeart.apply {
                                visibility = View.GONE
                                cancelAnimation()
                            }
                        }
                    }
                }

            } else {
                // One singer: the second row, its Lottie, the heart and the second frame SVGA are
                // hidden or stopped.
                paramsLottie.width = context.resources.getDimension(DimenRes.dp_147).toInt()
                paramsLottie.height = context.resources.getDimension(DimenRes.dp_175).toInt()
                paramsMain.topMargin = resources.getDimension(DimenRes.dp_56).toInt()

                rlLiveTwoSinger.visibility = View.GONE
                rlLiveUser2.visibility = View.GONE
                lottieLiveSinger2.apply {
                    visibility = View.GONE
                    pauseAnimation()
                }
                rlHeart.visibility = View.GONE
                frameAvatar2Svga.apply { if (isAnimating) stopAnimation() }
            }
            // The params are set back here on both branches, so the chosen size and margin always
            // apply.
            lottieLiveSinger1.layoutParams = paramsLottie
            lnSinger1.layoutParams = paramsMain
        }
    }

    /**
     * Start live current account
     */
    fun setUIStartLiveMainUser() {
        // The current account is the singer: the whole stage block, both the live-user and
        // no-singer views, is hidden.
        with(binding) {
            rlStageLiveRoom.visibility = View.GONE
            rlUserLive.visibility = View.GONE
            rlNoSinger.visibility = View.GONE
        }
    }


    /**
     * Both singer rows use the same looping asset; they are started and paused separately by the
     * state methods.
     */
    private fun initLottieLiveStage(binding: LiveStageBinding) {
        with(binding) {
            lottieLiveSinger1.apply {
                setAnimation("liveStageTalk.json")
                repeatCount = -1
                renderMode = RenderMode.HARDWARE
                setOutlineMasksAndMattes(true)
            }
            lottieLiveSinger2.apply {
                setAnimation("liveStageTalk.json")
                repeatCount = -1
                renderMode = RenderMode.HARDWARE
                setOutlineMasksAndMattes(true)
            }
        }
    }

    /**
     * Loads the default sing-effect animation that setRippleUser falls back to when no effect is
     * equipped.
     */
    private fun initLottieShowTime(binding: LiveStageBinding) {
        with(binding) {
            lottieRippleSingle1.apply {
                setAnimation("showTime.json")
                repeatCount = -1
                renderMode = RenderMode.HARDWARE
                setOutlineMasksAndMattes(true)
            }
        }
    }

    /**
     * Does nothing when frameUrl is null. Otherwise it passes the user's facebookId, or an empty
     * id if that is null, and the frame URL to CommonUtils.loadAnimationFile, which draws into the
     * PNG or SVGA view. The completion callback is empty.
     */
    private fun showFrameAvatar(
        frameAvatarPng: ImageView,
        frameAvatarSvga: SVGAImageView,
        it: User
    ) {
        it.frameUrl?.let { it2 ->
            CommonUtils.loadAnimationFile(
                context,
                it.facebookId ?: "",
                it2,
                frameAvatarPng,
                frameAvatarSvga,
                false
            ) {

            }
        }
    }

    /**
     * Stores the room and user on the view; no UI changes here.
     */
    fun setData(liveRoom: LiveRoom, user: User) {
        this.liveRoom = liveRoom
        this.user = user
    }

    /**
     * Shows or hides the second singer's row and Lottie without reloading the avatar or name, so
     * the view shows whatever setUIStartLiveOtherUser last loaded. Hiding also hides the heart
     * container.
     */
    fun setOwner2Visible(isShow: Boolean) {
        with(binding) {
            if (isShow) {
                rlLiveUser2.visibility = View.VISIBLE
                rlLiveTwoSinger.visibility = View.VISIBLE
                lottieLiveSinger2.apply {
                    visibility = View.VISIBLE
                    playAnimation()
                }
            } else {
                rlLiveUser2.visibility = View.GONE
                lottieLiveSinger2.apply {
                    visibility = View.GONE
                    pauseAnimation()
                }
                rlLiveTwoSinger.visibility = View.GONE
                rlHeart.visibility = View.GONE
            }
        }
    }

    /**
     * Picks the singer's sing effect. The first shopEquips entry of type "SingEffect" is passed to
     * CommonUtils.showRipple with its resourceUrl. A null list or no such entry plays the default
     * showTime Lottie and hides and stops the SVGA.
     */
    fun setRippleUser(userInfoVip: User) {
        with(binding) {
            userInfoVip.shopEquips?.let {
                // find returns the first matching entry, so when there are duplicates, later
                // SingEffect entries are ignored.
                val info = it.find { info ->
                    info.type == "SingEffect"
                }

                if (info != null) {
                    CommonUtils.showRipple(
                        context,
                        info.resourceUrl,
                        rippleSVGA1,
                        lottieRippleSingle1
                    )
                } else {
                    lottieRippleSingle1.run {
                        visibility = View.VISIBLE
                        playAnimation()
                    }
                    rippleSVGA1.apply {
                        visibility = View.GONE

                        stopAnimation()
                    }
                }
            } ?: run {
                lottieRippleSingle1.run {
                    visibility = View.VISIBLE
                    playAnimation()
                }
                rippleSVGA1.apply {
                    visibility = View.GONE
                    stopAnimation()
                }
            }
        }

    }

}
