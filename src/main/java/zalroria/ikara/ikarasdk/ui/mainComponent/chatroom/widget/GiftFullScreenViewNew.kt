/*
 * Shows incoming gift notifications and room-entry banners as rows that slide over the chat room.
 * Gifts handed to setData form a queue that startGiftNotification drains into three independent
 * slots, each with its own row views, busy flag, current gift, combo flag and one-second timer. A
 * slot leaves when its timer reaches six seconds with no combo, and then calls
 * startGiftNotification again to pull the next gift. Entry banners use a second queue that
 * startAnimationIntoRoom and finishIntoEffect process one profile at a time. isImageViewShow is
 * shared by the entry effect and showGiftAnimation, so only one effect plays at a time in
 * webpPngView and svgaImageView.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import app.ui.binding.RoomGiftFullScreenBinding

import di.AppComponentHolder

import messages.ComboGiftRequest

import model.Comment
import model.FacebookProfile
import model.Gift
import model.LiveRoom
import model.Song
import model.User

import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.ChatRoomActivity
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog.SuggestGiftPopup
import zalroria.ikara.ikarasdk.utils.CommonUtils
import zalroria.ikara.ikarasdk.utils.SpUtils

/**
 * Must be created with a ChatRoomActivity as its context, because init casts the context to that
 * type to read the screen size.
 */
class GiftFullScreenViewNew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * Inflating with this view as the parent attaches the gift rows, the entry banner and the
     * effect views directly to this layout.
     */
    private val binding = RoomGiftFullScreenBinding.inflate(
        LayoutInflater.from(context), this
    )

    /**
     * Supplies the device, platform, language and package values that
     * showDialogSendSuggestLuckyGift copies into its request.
     */
    private var spUtils: SpUtils = AppComponentHolder.appComponent.getSpUtils()

    /**
     * Milliseconds counted by runnableCombo for slot 0, advancing 1000 per tick. It is compared
     * with == 6000, so it must start at 0, which startGiftNotification ensures.
     */
    var timerCount = 0
    /**
     * Set by setCombo when a matching combo arrives for slot 0. At the six-second mark a true
     * value resets the timer instead of ending the slot.
     */
    var isCombo = false
    /**
     * True while slot 0 holds a gift on screen. startGiftNotification sets it when it fills the
     * slot, and the slide-out end in finishGift clears it.
     */
    var isAnimationGift = false
    var isAnimationGift1 = false
    var isAnimationGift2 = false
    /**
     * Gift shown in slot 0. It keeps its value after the slot finishes until the slot is filled
     * again, so setCombo still compares against it.
     */
    private var animationGift: Comment? = null
    private var animationGift1: Comment? = null
    private var animationGift2: Comment? = null
    var isCombo1 = false
    var isCombo2 = false
    var timerCount1 = 0
    var timerCount2 = 0
    /**
     * True while an entry banner is queued for display or on screen. setDataEntry only starts a
     * new banner when this is false.
     */
    var isShowIntoRoom = false
    /**
     * FIFO queue of pending gifts. Index 0 is the next gift to show, and startGiftNotification
     * removes it on dequeue.
     */
    private var arrGift  = mutableListOf<Comment>()
    /**
     * Queue of entry profiles. The head stays in the list while its banner shows and is removed in
     * finishIntoEffect, so contains checks in setDataEntry also catch the profile currently shown.
     */
    private var arrUserInto = mutableListOf<FacebookProfile?>()
    private var animationIntoRoom: FacebookProfile? = null

    /**
     * Profile whose facebookId marks the gift recipient that gets the extra overlay image. It
     * stays null until setDataGiftEffect is called.
     */
    private var giftEffect: FacebookProfile? = null
    /**
     * Guards the one shared effect view pair. It is true while the entry effect or a full-screen
     * gift animation owns webpPngView and svgaImageView.
     */
    var isImageViewShow = false
    private var listener: GiftEventListener? = null
    var animationFullGift: Gift? = null

    var dialogSuggestSendLuckyGiftView: SuggestGiftPopup? = null

    /**
     * Slot 0 timer, ticking every second on the main looper. Trace: the gift appears at t=0 and
     * the first tick comes at 1 s. A combo at 2.5 s sets isCombo, so at 6 s the counter resets to
     * 0 and the flag clears. With no further combo the count reaches 6000 again at 12 s and the
     * slot finishes.
     */
    private var runnableCombo: Runnable = object : Runnable {
        override fun run() {
            timerCount += 1000
            if (timerCount == 6000) {
                if (!isCombo) {
                    //Finish Gift
                    finishGift()
                    handlerCombo.removeCallbacks(this)
                    return
                } else {
                    isCombo = false
                    timerCount = 0
                }
            }
            handlerCombo.postDelayed(this, 1000)
        }
    }

    /**
     * Declared after the runnable that uses it. This works because run only executes after
     * posting, when the field is already initialized.
     */
    var handlerCombo = Handler(Looper.getMainLooper())
    /**
     * Same six-second combo timer as runnableCombo, applied to slot 1 and its own counters.
     */
    private var runnableCombo1: Runnable = object : Runnable {
        override fun run() {
            timerCount1 += 1000
            if (timerCount1 == 6000) {
                if (!isCombo1) {
                    //Finish Gift
                    finishGift1()
                    handlerCombo1.removeCallbacks(this)
                    return
                } else {
                    isCombo1 = false
                    timerCount1 = 0
                }
            }
            handlerCombo1.postDelayed(this, 1000)
        }
    }

    var handlerCombo1 = Handler(Looper.getMainLooper())
    /**
     * Same six-second combo timer as runnableCombo, applied to slot 2 and its own counters.
     */
    private var runnableCombo2: Runnable = object : Runnable {
        override fun run() {
            timerCount2 += 1000
            if (timerCount2 == 6000) {
                if (!isCombo2) {
                    //Finish Gift
                    finishGift2()
                    handlerCombo2.removeCallbacks(this)
                    return
                } else {
                    isCombo2 = false
                    timerCount2 = 0
                }
            }
            handlerCombo2.postDelayed(this, 1000)
        }
    }

    var handlerCombo2 = Handler(Looper.getMainLooper())

    /**
     * Parks the entry banner at the screen's right edge and each gift row at minus its own width.
     * The later slide-in animations move them to x=0.
     */
    init {
        binding.rlItemIntoRoom.animate().setDuration(0)
            .x(CommonUtils.getSize(context as ChatRoomActivity)!!.x.toFloat())
            .y(binding.rlItemIntoRoom.y).start()
        binding.rlCommentItem.animate().setDuration(0).x(-binding.rlCommentItem.width.toFloat())
            .y(binding.rlCommentItem.y).start()
        binding.rlCommentItem1.animate().setDuration(0).x(-binding.rlCommentItem1.width.toFloat())
            .y(binding.rlCommentItem1.y).start()
        binding.rlCommentItem2.animate().setDuration(0).x(-binding.rlCommentItem2.width.toFloat())
            .y(binding.rlCommentItem2.y).start()

    }

    fun binding() {}

    /**
     * Cancels all three pending slot timers so none can fire finishGift after this call. Rows that
     * are already visible stay where they are.
     */
    fun removeRunable() {
        handlerCombo.removeCallbacks(runnableCombo)
        handlerCombo1.removeCallbacks(runnableCombo1)
        handlerCombo2.removeCallbacks(runnableCombo2)
    }

    /**
     * Fills row 0 with the sender avatar (cached, with a placeholder), the gift image, the sender
     * name and a label with the gift name. The overlay image shows only when giftEffect is set and
     * its facebookId equals the gift's toFacebookId. The count text is then set from the same
     * gift.
     */
    @SuppressLint("SetTextI18n")
    private fun setValueGift(gift: Comment) {
        val binding = binding
        Glide.with(context).load(gift.userProfile)
            .apply((com.bumptech.glide.request.RequestOptions() as RequestOptions).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(R.drawable.ic_no_singer))
            .into(binding.avatar)
        Glide.with(context).load(gift.giftUrl).into(binding.imgGift)
        binding.nameUser.text = gift.userName
        binding.typeUser.text = "${resources.getString(R.string.main_user_gift_give)} ${gift.giftName}"
        giftEffect?.let {
            if (gift.toFacebookId == it.facebookId) {
                Glide.with(context).load(giftEffect?.resourceUrl).into(binding.imvHappyBirthday)
                binding.imvHappyBirthday.visibility = View.VISIBLE
            } else {
                binding.imvHappyBirthday.visibility = View.GONE
            }
        } ?: run {
            binding.imvHappyBirthday.visibility = View.GONE
        }

        setValueNoItemSent(gift)
    }

    /**
     * Same binding as setValueGift, written into the row 1 views.
     */
    @SuppressLint("SetTextI18n")
    private fun setValueGift1(gift: Comment) {
        val binding = binding
        Glide.with(context).load(gift.userProfile)
            .apply((com.bumptech.glide.request.RequestOptions() as RequestOptions).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(R.drawable.ic_no_singer))
            .into(binding.avatar1)
        Glide.with(context).load(gift.giftUrl).into(binding.imgGift1)
        binding.nameUser1.text = gift.userName
        binding.typeUser1.text = "${resources.getString(R.string.main_user_gift_give)} ${gift.giftName}"
        giftEffect?.let {
            if (gift.toFacebookId == it.facebookId) {
                Glide.with(context).load(giftEffect?.resourceUrl).into(binding.imvHappyBirthday1)
                binding.imvHappyBirthday1.visibility = View.VISIBLE
            } else {
                binding.imvHappyBirthday1.visibility = View.GONE
            }
        } ?: run {
            binding.imvHappyBirthday1.visibility = View.GONE
        }

        setValueNoItemSent1(gift)
    }

    /**
     * Same binding as setValueGift, written into the row 2 views.
     */
    @SuppressLint("SetTextI18n")
    private fun setValueGift2(gift: Comment) {
        val binding = binding
        Glide.with(context).load(gift.userProfile)
            .apply((com.bumptech.glide.request.RequestOptions() as RequestOptions).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(R.drawable.ic_no_singer))
            .into(binding.avatar2)
        Glide.with(context).load(gift.giftUrl).into(binding.imgGift2)
        binding.nameUser2.text = gift.userName
        binding.typeUser2.text = "${resources.getString(R.string.main_user_gift_give)} ${gift.giftName}"

        giftEffect?.let {
            if (gift.toFacebookId == it.facebookId) {
                Glide.with(context).load(giftEffect?.resourceUrl).into(binding.imvHappyBirthday2)
                binding.imvHappyBirthday2.visibility = View.VISIBLE
            } else {
                binding.imvHappyBirthday2.visibility = View.GONE
            }
        } ?: run {
            binding.imvHappyBirthday2.visibility = View.GONE
        }

        setValueNoItemSent2(gift)
    }

    /**
     * Null or empty input is ignored and leaves the current queue alone. Otherwise the passed list
     * itself becomes the queue, not a copy, so later dequeues shrink the caller's list. Free slots
     * are filled at once.
     */
    fun setData(data: ArrayList<Comment>?) {
        if (data != null && data.isNotEmpty()) {
            arrGift.clear()
            arrGift = data
            startGiftNotification()
        }
    }

    /**
     * Duplicates are dropped using the list's contains check, which also covers the profile
     * currently shown. A new banner is started only when none is showing. Otherwise the profile
     * waits until finishIntoEffect moves on.
     */
    fun setDataEntry(user: FacebookProfile) {
        if (!arrUserInto.contains(user)) {
            arrUserInto.add(user)
            if (!isShowIntoRoom) startAnimationIntoRoom()
        }
    }

    /**
     * Only stores the profile. Rows bound after this call use it, and rows already on screen keep
     * their current overlay.
     */
    fun setDataGiftEffect(giftEffect: FacebookProfile) {
        this.giftEffect = giftEffect
    }

    /**
     * Fills each free slot, in order 0, 1, 2, with the next queued gift. Trace: five queued and
     * all free gives slots 0 to 2 the first three and leaves two queued. When slot 1 later
     * finishes, its finishGift1 calls back here and slot 1 takes the fourth gift. Any exception
     * ends the pass without being rethrown.
     */
    fun startGiftNotification() {
        try {
            if (arrGift.size > 0) {
                // Dequeue, bind and show must happen before the slide starts, so the row enters
                // already filled. The pulse runs only after the 100 ms slide-in ends.
                if (!isAnimationGift) {
                    isAnimationGift = true
                    animationGift = arrGift[0]
                    arrGift.removeAt(0)
                    setValueGift(animationGift!!)
                    binding.rlCommentItem.visibility = View.VISIBLE
                    binding.rlCommentItem.animate().setDuration(100).x(0f)
                        .y(binding.rlCommentItem.y).setListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(p0: Animator) {
                            }

                            override fun onAnimationEnd(p0: Animator) {
                                animationGiftAndCombo(binding.imgGift, binding.message1)
                            }

                            override fun onAnimationCancel(p0: Animator) {
                            }

                            override fun onAnimationRepeat(p0: Animator) {
                            }
                        }).start()

                    timerCount = 0
                    isCombo = false
                    // The counter and flag are reset before posting, so a gift reusing the slot
                    // gets a full six seconds. The first tick comes one second later.
                    handlerCombo.postDelayed(runnableCombo, 1000)
                    // The listener receives each gift as it leaves the queue, so its own copy can
                    // drop that gift.
                    listener?.onCleanOneGift(animationGift)
                }

                // Slots 1 and 2 also re-check the queue size, because an earlier slot in this pass
                // may have taken the last gift.
                if (!isAnimationGift1 && arrGift.size > 0) {
                    isAnimationGift1 = true
                    animationGift1 = arrGift[0]
                    arrGift.removeAt(0)
                    setValueGift1(animationGift1!!)
                    binding.rlCommentItem1.visibility = View.VISIBLE
                    binding.rlCommentItem1.animate().setDuration(100).x(0f)
                        .y(binding.rlCommentItem1.y).setListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(p0: Animator) {
                            }

                            override fun onAnimationEnd(p0: Animator) {
                                animationGiftAndCombo(binding.imgGift1, binding.message11)
                            }

                            override fun onAnimationCancel(p0: Animator) {
                            }

                            override fun onAnimationRepeat(p0: Animator) {
                            }
                        }).start()

                    timerCount1 = 0
                    isCombo1 = false
                    handlerCombo1.postDelayed(runnableCombo1, 1000)
                    listener?.onCleanOneGift(animationGift1)
                }

                // Slot 2 follows the same steps as slot 1, with its own views, timer and flags.
                if (!isAnimationGift2 && arrGift.size > 0) {
                    isAnimationGift2 = true
                    animationGift2 = arrGift[0]
                    arrGift.removeAt(0)
                    setValueGift2(animationGift2!!)
                    binding.rlCommentItem2.visibility = View.VISIBLE
                    binding.rlCommentItem2.animate().setDuration(100).x(0f)
                        .y(binding.rlCommentItem2.y).setListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(p0: Animator) {
                            }

                            override fun onAnimationEnd(p0: Animator) {
                                animationGiftAndCombo(binding.imgGift2, binding.message12)
                            }

                            override fun onAnimationCancel(p0: Animator) {
                            }

                            override fun onAnimationRepeat(p0: Animator) {
                            }
                        }).start()

                    timerCount2 = 0
                    isCombo2 = false
                    handlerCombo2.postDelayed(runnableCombo2, 1000)
                    listener?.onCleanOneGift(animationGift2)
                }
            }
        } catch (_: Exception) {
        }
    }

    fun setCombo(gift: Comment?) {
        // A combo extends every slot whose current gift has the same comboId (case-sensitive), and
        // that row's count is updated. Two null ids count as equal, and an empty slot gives null
        // on its side. A null gift does nothing.
        gift?.let { giftData ->
            if (animationGift?.comboId.equals(giftData.comboId, false)) {
                isCombo = true
                setValueNoItemSent(giftData)
            }
            if (animationGift1?.comboId.equals(giftData.comboId, false)) {
                isCombo1 = true
                setValueNoItemSent1(giftData)
            }
            if (animationGift2?.comboId.equals(giftData.comboId, false)) {
                isCombo2 = true
                setValueNoItemSent2(giftData)
            }
        }
    }

    /**
     * Sets the otherUserLiveView weight to 4. This works only if the view sits in a LinearLayout,
     * otherwise the cast throws.
     */
    fun giftNotificationToComment() {
        val param = binding.otherUserLiveView.layoutParams as LinearLayout.LayoutParams
        param.weight = 4F
        binding.otherUserLiveView.layoutParams = param
    }

    /**
     * Sets the otherUserLiveView weight to 1.4. The same LinearLayout requirement applies.
     */
    fun giftNotificationToLiveView() {
        val param = binding.otherUserLiveView.layoutParams as LinearLayout.LayoutParams
        param.weight = 1.4F
        binding.otherUserLiveView.layoutParams = param
    }

    /**
     * Slides row 0 left past its own width over 100 ms. Only after that ends is the slot marked
     * free and hidden and the listener detached, before startGiftNotification refills it.
     * Detaching keeps this end callback from running again on later animations of the same row.
     */
    private fun finishGift() {
        try {
            binding.rlCommentItem.animate().setDuration(100).x(
                -binding.rlCommentItem.width.toFloat()
            ).y(binding.rlCommentItem.y).setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                }

                override fun onAnimationEnd(p0: Animator) {
                    try {
                        isAnimationGift = false
                        binding.rlCommentItem.visibility = View.INVISIBLE
                        binding.rlCommentItem.animate().setListener(null)
                        startGiftNotification()
                    } catch (_: Exception) {

                    }

                }

                override fun onAnimationCancel(p0: Animator) {
                }

                override fun onAnimationRepeat(p0: Animator) {
                }
            }).start()
        } catch (_: Exception) {

        }
    }

    /**
     * Exit sequence of finishGift, applied to row 1.
     */
    private fun finishGift1() {
        try {
            binding.rlCommentItem1.animate().setDuration(100).x(
                -binding.rlCommentItem1.width.toFloat()
            ).y(binding.rlCommentItem1.y).setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                }

                override fun onAnimationEnd(p0: Animator) {
                    try {
                        isAnimationGift1 = false
                        binding.rlCommentItem1.visibility = View.INVISIBLE
                        binding.rlCommentItem1.animate().setListener(null)
                        startGiftNotification()
                    } catch (_: Exception) {
                    }
                }

                override fun onAnimationCancel(p0: Animator) {
                }

                override fun onAnimationRepeat(p0: Animator) {
                }
            }).start()
        } catch (_: Exception) {
        }
    }

    /**
     * Exit sequence of finishGift, applied to row 2.
     */
    private fun finishGift2() {
        try {
            binding.rlCommentItem2.animate().setDuration(100).x(
                -binding.rlCommentItem2.width.toFloat()
            ).y(binding.rlCommentItem2.y).setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                }

                override fun onAnimationEnd(p0: Animator) {
                    isAnimationGift2 = false
                    binding.rlCommentItem2.visibility = View.INVISIBLE
                    binding.rlCommentItem2.animate().setListener(null)
                    startGiftNotification()
                }

                override fun onAnimationCancel(p0: Animator) {
                }

                override fun onAnimationRepeat(p0: Animator) {
                }
            }).start()
        } catch (_: Exception) {
        }

    }

    /**
     * Slides the banner out to the left over 100 ms, then removes the profile just shown, hides
     * and clears the banner, and detaches the listener. If more profiles wait, the next one starts
     * one second later. Otherwise isShowIntoRoom is cleared so setDataEntry can start fresh.
     */
    private fun finishIntoEffect() {
        try {
            binding.rlItemIntoRoom.animate().setDuration(100).x(
                (-binding.rlItemIntoRoom.getWidth()).toFloat()
            ).y(binding.rlItemIntoRoom.y).setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {

                }

                override fun onAnimationEnd(p0: Animator) {
                    try {
                        arrUserInto.remove(animationIntoRoom)
                        binding.imvIntoBirthday.visibility = View.GONE
                        binding.rlItemIntoRoom.visibility = View.GONE
                        binding.rlItemIntoRoom.background = null
                        binding.rlItemIntoRoom.setBackgroundResource(0)
                        binding.rlItemIntoRoom.animate().setListener(null)
                        if (arrUserInto.isNotEmpty()) {
                            Handler().postDelayed({ startAnimationIntoRoom() }, 1000)
                        } else {
                            isShowIntoRoom = false
                        }
                    } catch (_: Exception) {

                    }

                }

                override fun onAnimationCancel(p0: Animator) {

                }

                override fun onAnimationRepeat(p0: Animator) {

                }
            }).start()
        } catch (_: Exception) {

        }
    }

    /**
     * Count text priority is noItemSent, then giftNoItem, then 1. Example: noItemSent 0 and
     * giftNoItem 5 give "x5", and both 0 give "x1".
     */
    @SuppressLint("SetTextI18n")
    private fun setValueNoItemSent(gift: Comment) {
        if (gift.noItemSent != 0L) {
            binding.message1.text = "x${gift.noItemSent}"
        } else if (gift.giftNoItem != 0L) {
            binding.message1.text = "x${gift.giftNoItem}"
        } else {
            binding.message1.text = "x1"
        }
    }

    /**
     * Same count rule as setValueNoItemSent, for row 1.
     */
    @SuppressLint("SetTextI18n")
    private fun setValueNoItemSent1(gift: Comment) {
        if (gift.noItemSent != 0L) {
            binding.message11.text = "x${gift.noItemSent}"
        } else if (gift.giftNoItem != 0L) {
            binding.message11.text = "x${gift.giftNoItem}"
        } else {
            binding.message11.text = "x1"
        }
    }

    /**
     * Same count rule as setValueNoItemSent, for row 2.
     */
    @SuppressLint("SetTextI18n")
    private fun setValueNoItemSent2(gift: Comment) {
        if (gift.noItemSent != 0L) {
            binding.message12.text = "x${gift.noItemSent}"
        } else if (gift.giftNoItem != 0L) {
            binding.message12.text = "x${gift.giftNoItem}"
        } else {
            binding.message12.text = "x1"
        }
    }

    /**
     * Loads the frame, circular avatar and name, then slides the banner in over 300 ms. The tag
     * image shows only when tagEffectUrl is non-null. How the banner leaves depends on the shared
     * effect state: see the branches below. Exceptions are caught and ignored.
     */
    private fun showIntoAnimation(data: FacebookProfile) {
        try {
            isShowIntoRoom = true
            Glide.with(context).load(data.nameFrameUrl)
                .apply(RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)).into(binding.bgIntoRoom)
            Glide.with(context).load(data.userProfile)
                .apply(RequestOptions().circleCrop().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(R.drawable.ic_no_singer))
                .into(binding.avatarInToRoom)
            binding.nameUserIntoRoom.text = data.userName
            binding.rlItemIntoRoom.visibility = View.VISIBLE

            if (data.tagEffectUrl != null) {
                Glide.with(context).load(data.tagEffectUrl).into(binding.imvIntoBirthday)
                binding.imvIntoBirthday.visibility = View.VISIBLE
            } else {
                binding.imvIntoBirthday.visibility = View.GONE
            }
            binding.rlItemIntoRoom.animate().setDuration(300).x(0f)
                .y(binding.rlItemIntoRoom.y).start()
            // With the shared effect views free, the resource effect plays and the banner leaves
            // through the callback passed to loadAnimationFile. If another effect owns the views,
            // the banner simply stays five seconds.
            if (!isImageViewShow) {
                isImageViewShow = true
                val resourceUrl = data.resourceUrl
                if (resourceUrl != null) {
                    // Strip the path and the extension from the URL
                    val lastSegment = resourceUrl.substring(resourceUrl.lastIndexOf('/') + 1, resourceUrl.length)
                    // The name is the last path segment without its final extension. Example:
                    // "a/b/rose.svga" gives "rose". With no slash or no dot, the respective cut
                    // keeps the whole string.
                    val fileName = lastSegment.substringBeforeLast('.')
                    CommonUtils.loadAnimationFile(context, fileName, resourceUrl, binding.webpPngView, binding.svgaImageView, true) {
                        finishIntoEffect()
                        isImageViewShow = false
                    }
                } else {
                    // With no resource to play, the effect views are hidden and the flag released.
                    // The banner still stays for five seconds.
                    binding.svgaImageView.visibility = View.GONE
                    binding.webpPngView.visibility = View.GONE
                    isImageViewShow = false
                    Handler(Looper.getMainLooper()).postDelayed({
                        finishIntoEffect()
                    }, 5000)
                }


            } else {
                Handler(Looper.getMainLooper()).postDelayed({
                    finishIntoEffect()
                }, 5000)
            }
        } catch (e: Exception) {
            e.message
        }
    }

    private fun checkIfIntoRoomDone(anim: AnimationDrawable) {
        Handler(Looper.getMainLooper()).postDelayed({
            try {
                if (anim.current == anim.getFrame(anim.numberOfFrames - 1)) {
                    binding.webpPngView.visibility = View.GONE
                    isImageViewShow = false
                    binding.webpPngView.background = null
                    binding.webpPngView.setImageResource(0)
                    finishIntoEffect()
                } else {
                    checkIfIntoRoomDone(anim)
                }
            } catch (_: Exception) {

            }
        }, 100)
    }

    /**
     * Peeks the head without removing it, because finishIntoEffect removes it after the exit.
     * Profiles without a nameFrameUrl are dropped and the next is tried. Example: [A without
     * frame, B with frame] drops A and shows B. An empty queue changes nothing.
     */
    internal fun startAnimationIntoRoom() {
        try {
            if (arrUserInto.size > 0) {
                animationIntoRoom = arrUserInto[0]
                if (animationIntoRoom?.nameFrameUrl != null) {
                    showIntoAnimation(animationIntoRoom!!)
                    isShowIntoRoom = true
                } else {
                    arrUserInto.remove(animationIntoRoom)
                    if (arrUserInto.isNotEmpty()) {
                        startAnimationIntoRoom()
                    } else {
                        isShowIntoRoom = false
                    }
                }
            }
        } catch (_: java.lang.Exception) {
        }
    }

    /**
     * Scales the gift icon from 1 to 1.3 over 200 ms and back, about 400 ms in total. The attached
     * listener then pulses the count text the same way.
     */
    private fun animationGiftAndCombo(view: ImageView, text: TextView) {
        val scale = ValueAnimator.ofFloat(1F, 1.3F)
        scale.duration = 200
        scale.addListener(MessagePulseListener(text))
        scale.addUpdateListener { animation ->
            view.scaleX = animation.animatedValue as Float
            view.scaleY = animation.animatedValue as Float
        }
        scale.repeatCount = 1
        scale.repeatMode = ValueAnimator.REVERSE
        scale.start()
    }

    /**
     * Starts the count pulse only when the icon pulse ends, so the two run one after the other.
     */
    private class MessagePulseListener(private val message: TextView) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            val scale2 = ValueAnimator.ofFloat(1F, 1.3F)
            scale2.duration = 200
            scale2.addUpdateListener { update ->
                message.scaleX = update.animatedValue as Float
                message.scaleY = update.animatedValue as Float
            }
            scale2.repeatCount = 1
            scale2.repeatMode = ValueAnimator.REVERSE
            scale2.start()
        }

        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

    /**
     * Sets the top margins of the comment list and the entry view from the dp_55 and dp_30
     * dimensions. The existing layout params are changed in place.
     */
    fun setViewTabletDivice() {
        val binding = binding
        var layoutParams: ViewGroup.MarginLayoutParams =
            binding.listCommentView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = resources.getDimension(R.dimen.dp_55).toInt()
        layoutParams = binding.rlIntoRoomView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = resources.getDimension(R.dimen.dp_30).toInt()
    }

    /**
     * Stores a single listener. A later call replaces the earlier one.
     */
    fun setListener(listener: GiftEventListener) {
        this.listener = listener
    }


    /**
     * Builds, at call time, a request for one "FLOWER" to the song owner, with the duet owner's id
     * and the room id. Combo fields are left empty. The popup's callback forwards this same
     * request to the listener's onSendGiftSuggest.
     */
    fun showDialogSendSuggestLuckyGift(song: Song?, liveRoom: LiveRoom?, user: User?) {
        val data = ComboGiftRequest().apply {
            userId = spUtils.deviceId
            platform = spUtils.platform
            language = spUtils.language
            packageName = spUtils.packageName
            toFacebookId = song?.owner?.facebookId
            giftId = "FLOWER"
            noItem = 1
            liveRoomId = liveRoom?.id
            noItemSent = null
            isFinishCombo = false
            comboId = null
            facebookIdDuet = song?.owner2?.facebookId
        }

        dialogSuggestSendLuckyGiftView = SuggestGiftPopup(context) {
            listener?.onSendGiftSuggest(data)
        }
    }

    /**
     * Ignored while another effect owns the shared views. Throws if the gift's id or animatedUrl
     * is null. The flag is released in the completion callback passed to loadAnimationFile.
     */
    fun showGiftAnimation(giftChoose: Gift) {
        with(binding) {
            if (!isImageViewShow) {
                isImageViewShow = true
                CommonUtils.loadAnimationFile(
                    context,
                    giftChoose.id!!,
                    giftChoose.animatedUrl!!,
                    webpPngView,
                    svgaImageView,
                    true,
                ) {
                    isImageViewShow = false
                }
            }
        }
    }

    /**
     * Dismisses only when a popup exists and its dialog is showing. Otherwise nothing happens.
     */
    fun hideDialogSuggest() {
        if (dialogSuggestSendLuckyGiftView?.dialogSuggestSendLuckyGift?.isShowing == true) {
            dialogSuggestSendLuckyGiftView?.dismissDialog()
        }
    }

    /**
     * Callbacks to the host. onSendGiftSuggest receives the request built for the suggestion
     * popup, and onCleanOneGift receives each gift as a slot takes it from the queue.
     */
    interface GiftEventListener {
        fun onSendGiftSuggest(data: ComboGiftRequest)
        fun onCleanOneGift(comment: Comment?)
    }
}
