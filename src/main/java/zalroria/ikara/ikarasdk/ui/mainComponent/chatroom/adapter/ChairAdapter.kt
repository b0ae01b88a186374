/*
 * Shows a chat room's eight seats, binding each position to a SeatInfo from arrayChair, or to a
 * default SeatInfo when the list is shorter. Each ChairViewHolder sets up two looping Lottie
 * animations once. On each bind it picks a singing, speaking or silent state for an occupied seat,
 * or resets everything for an empty one. Ripples go through checkRipple, which prefers an SVGA
 * effect from the user's equipped items, loaded asynchronously, and otherwise uses the Lottie
 * ripple. Seat clicks and avatar-frame drawing are handed back to the caller through the two
 * constructor lambdas.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.RenderMode
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.opensource.svgaplayer.SVGAImageView
import app.ui.binding.ItemChairChatBinding
import model.User as RoomUser
import model.SeatInfo
import zalroria.ikara.ikarasdk.R.drawable as DrawableRes
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.ui.base.BaseAdapter
import zalroria.ikara.ikarasdk.ui.base.BaseViewHolder
import zalroria.ikara.ikarasdk.utils.CommonUtils
import zalroria.ikara.ikarasdk.utils.click

/**
 * onClickPosition receives the adapter position of the tapped seat, whether the seat is occupied
 * or empty.
 */
class ChairAdapter(
    context: Context,
    private val onClickPosition: (posistion: Int) -> Unit,
    private val onFrameAvatarUser: (user: RoomUser, imgFrameStatic: ImageView, imgFrameAnimation: SVGAImageView) -> Unit
) :
    BaseAdapter<SeatInfo, BaseViewHolder<SeatInfo>>(
        context,
        ChairDiffCallback()
    ) {
    /**
     * Seat data indexed by adapter position; positions past its end are drawn as default seats.
     */
    private var arrayChair: List<SeatInfo> = ArrayList()
    private var isShowAnimation = false

    /**
     * Holders are recycled, so every branch of bind must reset any view state that an earlier seat
     * could have left behind.
     */
    inner class ChairViewHolder(private val binding: ItemChairChatBinding) :
        BaseViewHolder<SeatInfo>(binding) {

        /**
         * Animation assets and looping are configured once per holder, so bind only has to show,
         * play or cancel them.
         */
        init {
            binding.lottieRipple.apply {
                setAnimation("showTime.json")
                repeatCount = LottieDrawable.INFINITE
                renderMode = RenderMode.HARDWARE
                setOutlineMasksAndMattes(true)
            }

            binding.lottieRippleMusic.apply {
                setAnimation("musicNoteAni.json")
                repeatCount = LottieDrawable.INFINITE
                renderMode = RenderMode.HARDWARE
                setOutlineMasksAndMattes(true)
            }
        }

        /**
         * Resets every overlay for an empty seat, including the mute icon, because an empty seat
         * shows none of them.
         */
        private fun hideAnimation() {
            binding.imgMute.visibility = View.GONE
            binding.lottieRipple.apply {
                visibility = View.GONE
                cancelAnimation()
                clearAnimation()
            }
            binding.rippleSVGA1.stopAnimation()
            binding.rippleSVGA1.clear()
            binding.rippleSVGA1.isVisible = false
            // Clearing the tag makes any SVGA load still in flight from checkRipple skip this view
            // when it completes.
            binding.rippleSVGA1.tag = null
            binding.lottieRippleMusic.apply {
                visibility = View.GONE
                cancelAnimation()
                clearAnimation()
            }
            if (binding.frameAvatarSvga.isAnimating) {
                binding.frameAvatarSvga.stopAnimation()
                binding.frameAvatarSvga.clear()
            }
            binding.frameAvatarPng.visibility = View.GONE
            binding.frameAvatarSvga.visibility = View.GONE
        }

        @SuppressLint("SetTextI18n")
        override fun bind(context: Context, item: SeatInfo) {
            super.bind(context, item)
            binding.apply {
                // Seat labels are 1-based: adapter position 0 is labelled with number_chair
                // followed by " 1".
                val position = bindingAdapterPosition + 1
                if (item.user != null) {
                    Glide.with(context).load(item.user?.profileImageLink)
                        .apply(RequestOptions().circleCrop().placeholder(DrawableRes.ic_chair_chat))
                        .into(imgItemChair)
                    tvNameUserChair.text = item.user!!.name
                    lnChairChat.click {
                        // The position is read when the tap happens, not when bind runs, so it
                        // stays correct after items move.
                        onClickPosition(bindingAdapterPosition)
                    }
                    if (item.user?.frameUrl != null) {
                        onFrameAvatarUser(item.user!!, frameAvatarPng, frameAvatarSvga)
                    } else {
                        frameAvatarPng.visibility = View.GONE
                        frameAvatarSvga.visibility = View.GONE
                    }
                    val isSpeaking = item.isSpeaking
                    // Singing takes priority over speaking and adds the music-note animation on
                    // top of the ripple.
                    if (item.isSing) {
                        isShowAnimation = true
                        imgMute.visibility = View.GONE
                        checkRipple(
                            context,
                            item.user!!,
                            rippleSVGA1,
                            lottieRipple
                        )
                        lottieRippleMusic.apply {
                            visibility = View.VISIBLE
                            playAnimation()
                        }
                    } else {
                        lottieRippleMusic.apply {
                            visibility = View.GONE
                            cancelAnimation()
                            clearAnimation()
                        }
                        if (isSpeaking) {
                            isShowAnimation = true
                            imgMute.visibility = View.GONE
                            checkRipple(
                                context,
                                item.user!!,
                                rippleSVGA1,
                                lottieRipple
                            )
                        } else {
                            isShowAnimation = false
                            // Dropping the tag stops a pending SVGA ripple load from starting on a
                            // seat that is now silent.
                            rippleSVGA1.tag = null
                            imgMute.visibility = View.VISIBLE
                            lottieRipple.apply {
                                visibility = View.GONE
                                cancelAnimation()
                                clearAnimation()
                            }
                            rippleSVGA1.apply {
                                isVisible = false
                                stopAnimation()
                                clear()
                            }
                        }
                    }
                } else {
                    isShowAnimation = false
                    hideAnimation()
                    tvNameUserChair.text = context.getString(StringRes.number_chair) + " $position"
                    Glide.with(context).load(DrawableRes.ic_chair_chat)
                        .apply(
                            RequestOptions().circleCrop()
                                .placeholder(DrawableRes.ic_chair_chat)
                        )
                        .into(imgItemChair)
                    lnChairChat.click {
                        onClickPosition(bindingAdapterPosition)
                    }
                }
            }
        }

        /**
         * Only hides animations when isError is true; passing false just hides the error icon and
         * leaves any running ripple alone.
         */
        fun showImageNetworkError(context: Context, userChair: SeatInfo, isError: Boolean) {
            super.bind(context, userChair)
            binding.apply {
                imgNetworkError.isVisible = isError
                if (isError) {
                    lottieRippleMusic.apply {
                        visibility = View.GONE
                        cancelAnimation()
                        clearAnimation()
                    }
                    lottieRipple.apply {
                        visibility = View.GONE
                        cancelAnimation()
                        clearAnimation()
                    }
                    rippleSVGA1.apply {
                        isVisible = false
                        stopAnimation()
                        clear()
                    }
                }
            }
        }
    }

    /**
     * The grid always has eight seats, whatever the size of arrayChair.
     */
    override fun getItemCount(): Int {
        return 8
    }

    override fun onBindViewHolder(holder: BaseViewHolder<SeatInfo>, position: Int) {
        if (position < arrayChair.size)
            holder.bind(localeContext!!, arrayChair[position])
        else
            holder.bind(localeContext!!, SeatInfo())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SeatInfo> {
        val itemChairBinding =
            ItemChairChatBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChairViewHolder(itemChairBinding)
    }

    class ChairDiffCallback : DiffUtil.ItemCallback<SeatInfo>() {
        override fun areItemsTheSame(oldItem: SeatInfo, newItem: SeatInfo): Boolean {
            // Seats count as the same item when they hold equal users, so two empty seats with
            // equal users match.
            return oldItem.user == newItem.user
        }

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: SeatInfo, newItem: SeatInfo): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Shows the speaking or singing ripple for a seat, choosing between the SVGA effect and the
     * default Lottie ripple.
     */
    fun checkRipple(
        context: Context,
        user: RoomUser,
        rippleSVGA1: SVGAImageView,
        lottieRipple: LottieAnimationView
    ) {
        // Only the first equipped item whose type is "SingEffect" is used; a null equipment list
        // falls through to the Lottie ripple.
        val singEffect = user.shopEquips?.find { it.type == "SingEffect" }
        if (singEffect != null) {
            // The tag records which effect this view expects, and the completion callback compares
            // it by identity.
            rippleSVGA1.tag = singEffect
            CommonUtils.showRippleChair(context, singEffect.resourceUrl, onComplete = { item ->
                if (rippleSVGA1.tag === singEffect) {
                    lottieRipple.isVisible = false
                    rippleSVGA1.isVisible = true
                    rippleSVGA1.setVideoItem(item)
                    rippleSVGA1.startAnimation()
                }
            }, onError = {
                rippleSVGA1.isVisible = false
                rippleSVGA1.clearAnimation()
                lottieRipple.apply {
                    isVisible = true
                    playAnimation()
                }
            })
            return
        }
        // No sing effect equipped: fall back to the default Lottie ripple
        lottieRipple.visibility = View.VISIBLE
        rippleSVGA1.visibility = View.GONE
        rippleSVGA1.tag = null
        lottieRipple.playAnimation()
        rippleSVGA1.stopAnimation()
        rippleSVGA1.clear()
    }
}
