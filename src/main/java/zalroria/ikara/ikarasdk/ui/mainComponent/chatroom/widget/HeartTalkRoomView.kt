/*
 * Draws heart markers between neighbouring seats of a chat room, showing one only when both seated
 * users carry couple info with the same id. The binding is inflated into this layout, and init
 * sets up the six Lottie views and shows the heart container. setCoupleHeart stores the seat list
 * and passes it to showHeart. showHeart checks six fixed seat pairs and calls checkCouple for each
 * occupied pair, which shows a Lottie animation, a static image or nothing. The seat list needs at
 * least eight entries, since showHeart reads indexes 0 to 7 directly.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import app.ui.binding.HeartTalkRoomBinding
import model.SeatInfo
import model.User
import zalroria.ikara.ikarasdk.R.drawable as DrawableRes

class HeartTalkRoomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    interface HeartTalkListener {
    }

    private var listener: HeartTalkListener? = null

    /**
     * Replaced by setCoupleHeart; showHeart works on its parameter, not on this field.
     */
    var arrayUserChair = mutableListOf<SeatInfo>()

    /**
     * Inflated with this view as the parent, so the heart views live inside this layout.
     */
    private val binding: HeartTalkRoomBinding =
        HeartTalkRoomBinding.inflate(LayoutInflater.from(context), this)

    init {
        // The container starts visible until changeViewHeart(false) is called.
        binding.rlHeart.visibility = View.VISIBLE
        binding.lottieHeart1.initLottieHeart()
        binding.lottieHeart2.initLottieHeart()
        binding.lottieHeart3.initLottieHeart()
        binding.lottieHeart4.initLottieHeart()
        binding.lottieHeart5.initLottieHeart()
        binding.lottieHeart6.initLottieHeart()
    }

    private fun LottieAnimationView.initLottieHeart() {
        // -1: repeat forever
        repeatCount = -1
        setRenderMode(RenderMode.HARDWARE)
        setOutlineMasksAndMattes(true)
    }

    fun changeViewHeart(isChanged: Boolean) {
        // Only the container is toggled; each heart's own visibility and animation state stay as
        // they were.
        binding.rlHeart.visibility = if (isChanged) View.VISIBLE else View.GONE
    }

    fun setCoupleHeart(arrayUserChair: MutableList<SeatInfo>) {
        // Keeps the caller's list itself, not a copy.
        this.arrayUserChair = arrayUserChair
        showHeart(arrayUserChair)
    }

    fun setListener(listener: HeartTalkListener) {
    }

    // Hearts go between seats 0-1, 1-2, 2-3 and 4-5, 5-6, 6-7; seats 3 and 4 share none.
    @SuppressLint("CheckResult")
    fun showHeart(arrayUserChair: MutableList<SeatInfo>) {
        binding.apply {
            // Any empty seat hides the hearts on both sides of it: with seat 2 empty, hearts 2 and
            // 3 are hidden.
            if (arrayUserChair[0].user != null && arrayUserChair[1].user != null) {
                checkCouple(
                    arrayUserChair[0].user!!,
                    arrayUserChair[1].user!!,
                    imvHeart1,
                    lottieHeart1
                )
            } else {
                hideHeart(imvHeart1, lottieHeart1)
            }
            if (arrayUserChair[1].user != null && arrayUserChair[2].user != null) {
                checkCouple(
                    arrayUserChair[1].user!!,
                    arrayUserChair[2].user!!,
                    imvHeart2,
                    lottieHeart2
                )
            } else {
                hideHeart(imvHeart2, lottieHeart2)
            }
            if (arrayUserChair[2].user != null && arrayUserChair[3].user != null) {
                checkCouple(
                    arrayUserChair[2].user!!,
                    arrayUserChair[3].user!!,
                    imvHeart3,
                    lottieHeart3
                )
            } else {
                hideHeart(imvHeart3, lottieHeart3)
            }
            if (arrayUserChair[4].user != null && arrayUserChair[5].user != null) {
                checkCouple(
                    arrayUserChair[4].user!!,
                    arrayUserChair[5].user!!,
                    imvHeart4,
                    lottieHeart4
                )
            } else {
                hideHeart(imvHeart4, lottieHeart4)
            }
            if (arrayUserChair[5].user != null && arrayUserChair[6].user != null) {
                checkCouple(
                    arrayUserChair[5].user!!,
                    arrayUserChair[6].user!!,
                    imvHeart5,
                    lottieHeart5
                )
            } else {
                hideHeart(imvHeart5, lottieHeart5)
            }
            if (arrayUserChair[6].user != null && arrayUserChair[7].user != null) {
                checkCouple(
                    arrayUserChair[6].user!!,
                    arrayUserChair[7].user!!,
                    imvHeart6,
                    lottieHeart6
                )
            } else {
                hideHeart(imvHeart6, lottieHeart6)
            }
        }
    }

    @SuppressLint("CheckResult")
    fun checkCouple(user1: User, user2: User, imvHeart: ImageView, lottieHeart: LottieAnimationView) {
        // Both users must have couple info; otherwise the slot is hidden.
        if (!(user1.coupleInfo == null || user2.coupleInfo == null)) {
            // Case-sensitive id match; Kotlin's String?.equals also counts two null ids as equal.
            if (user1.coupleInfo?._id.equals(user2.coupleInfo?._id, false)) {
                // The decoration is read from user1 alone, since the ids matched.
                if (user1.coupleInfo?.coupleDecoration != null) {
                    if (user1.coupleInfo?.coupleDecoration?.sweetHeartJson != null) {
                        // A Lottie JSON URL takes priority over the static image URL.
                        lottieHeart.setAnimationFromUrl(user1.coupleInfo?.coupleDecoration?.sweetHeartJson)
                        imvHeart.visibility = View.GONE
                        lottieHeart.visibility = View.VISIBLE
                        lottieHeart.playAnimation()
                    } else {
                        // With no JSON, falls back to a Glide image load; a null sweetHeartUrl
                        // becomes an empty string, and ic_heart is the placeholder.
                        Glide.with(context)
                            .load(user1.coupleInfo?.coupleDecoration?.sweetHeartUrl ?: "")
                            .apply(
                                RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(DrawableRes.ic_heart)
                            )
                            .into(imvHeart)

                        imvHeart.visibility = View.VISIBLE
                        lottieHeart.visibility = View.GONE
                        // Stops any animation left from an earlier call on this same slot.
                        lottieHeart.cancelAnimation()
                    }
                } else {
                    hideHeart(imvHeart, lottieHeart)
                }
            } else {
                hideHeart(imvHeart, lottieHeart)
            }
        } else {
            hideHeart(imvHeart, lottieHeart)
        }
    }

    /**
     * Shared hidden state for every no-heart branch: both views gone and the animation stopped.
     */
    private fun hideHeart(imvHeart: ImageView, lottieHeart: LottieAnimationView) {
        imvHeart.visibility = View.GONE
        lottieHeart.visibility = View.GONE
        lottieHeart.cancelAnimation()
    }
}
