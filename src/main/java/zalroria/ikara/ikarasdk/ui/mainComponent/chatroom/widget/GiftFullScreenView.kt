/*
 * Shows room events as overlays on one layout: up to three gift rows fed from a shared queue, one
 * entry banner fed from its own queue, and a full-screen effect area shared by gifts and entries.
 * startGiftNotification moves queue heads into free rows, slides each row in, pulses it, and
 * starts a one-second ticker for that row. setCombo refreshes a row's count and keeps the row
 * alive; when a ticker sees no combo for three seconds, the row slides out and asks for the next
 * queued gift. Entries are chained the same way through startAnimationIntoRoom, showIntoAnimation,
 * finishIntoEffect and IntoEffectEndListener, one at a time with a one-second gap. isImageViewShow
 * stops a gift effect and an entry effect from playing in the full-screen area at the same time.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import imagecache.CacheStrategyConstants
import com.bumptech.glide.Glide
import app.ui.binding.RoomGiftFullScreenBinding
import di.AppComponentHolder
import com.bumptech.glide.request.RequestOptions
import messages.ComboGiftRequest
import model.Comment
import model.FacebookProfile
import model.Gift
import model.LiveRoom
import model.Song
import model.User
import zalroria.ikara.ikarasdk.R.drawable as DrawableRes
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.ChatRoomActivity
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog.SuggestGiftPopup
import zalroria.ikara.ikarasdk.utils.CommonUtils
import zalroria.ikara.ikarasdk.utils.SpUtils

/**
 * Each unsuffixed, 1- or 2-suffixed field or method belongs to row rlCommentItem, rlCommentItem1
 * or rlCommentItem2 respectively; the three rows follow identical logic.
 */
class GiftFullScreenView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

  /**
   * Passing this as the parent attaches the inflated views directly as children of this layout.
   */
  private val binding: RoomGiftFullScreenBinding =
    RoomGiftFullScreenBinding.inflate(LayoutInflater.from(context), this)
  /**
   * Pending gift comments in arrival order; rows take the head and remove it, so the list only
   * shrinks here.
   */
  private var arrGift: MutableList<Comment> = ArrayList()
  var isAnimationGift = false
  private var listener: SendGiftSuggestListener? = null
  /**
   * The comment each row is showing; setCombo matches incoming comboIds against these to decide
   * which row a combo update belongs to.
   */
  private var animationGift: Comment? = null
  private var animationGift1: Comment? = null
  private var animationGift2: Comment? = null
  var animationFullGift: Gift? = null
  /**
   * Set by setDataGiftEffect; a row shows this profile's resourceUrl image only when the gift's
   * toFacebookId equals its facebookId.
   */
  private var giftEffect: FacebookProfile? = null

  private val spUtils: SpUtils = AppComponentHolder.appComponent.spUtils

  /**
   * Per-row ticker and its main-looper handler, so every tick runs on the UI thread alongside the
   * view changes it makes.
   */
  private lateinit var runnableCombo: Runnable
  lateinit var handlerCombo: Handler

  private lateinit var runnableCombo1: Runnable
  lateinit var handlerCombo1: Handler

  private lateinit var runnableCombo2: Runnable
  lateinit var handlerCombo2: Handler

  /**
   * Set by setCombo and read and cleared by the row's ticker at each three-second check.
   */
  var isCombo = false
  var isCombo1 = false
  var isCombo2 = false

  /**
   * Milliseconds counted by the ticker since the row appeared or since the last check; it is
   * compared with exactly 3000, so it must be reset to 0 whenever a ticker is started.
   */
  var timerCount = 0
  var timerCount1 = 0
  var timerCount2 = 0

  /**
   * Pending entry profiles; the head stays in the list while its banner is shown and is removed
   * only when the banner has slid out.
   */
  internal var arrUserInto: MutableList<FacebookProfile> = ArrayList()
  internal var animationIntoRoom: FacebookProfile? = null
  var isAnimationGift1 = false
  var isAnimationGift2 = false
  /**
   * True while an entry chain is running; setDataEntry starts a new chain only when this is false.
   */
  var isShowIntoRoom = false
  /**
   * Guards the shared webpPngView and svgaImageView; whoever sets it must clear it in the load
   * callback or no further effect will start.
   */
  var isImageViewShow = false

  var dialogSuggestSendLuckyGiftView: SuggestGiftPopup? = null

  init {
    // The context is cast to ChatRoomActivity, so this view must be created with that activity or
    // the cast throws; the banner is parked at the screen's right edge with no animation.
    binding.rlItemIntoRoom.animate()
      .setDuration(0)
      .x(CommonUtils.getSize(context as ChatRoomActivity)!!.x.toFloat())
      .y(binding.rlItemIntoRoom.y)
      .start()

    // Rows are parked at minus their own width, so the later slide to x = 0 brings them in from
    // the left.
    binding.rlCommentItem.animate()
      .setDuration(0)
      .x(-binding.rlCommentItem.width.toFloat())
      .y(binding.rlCommentItem.y)
      .start()

    binding.rlCommentItem1.animate()
      .setDuration(0)
      .x(-binding.rlCommentItem1.width.toFloat())
      .y(binding.rlCommentItem1.y)
      .start()

    binding.rlCommentItem2.animate()
      .setDuration(0)
      .x(-binding.rlCommentItem2.width.toFloat())
      .y(binding.rlCommentItem2.y)
      .start()

    // Ticks every second; after 3 s without a new combo the gift slot is hidden
    runnableCombo = object : Runnable {
      // Runs once per second. Example: a combo arrives at 2.5 s, so the 3000 check clears isCombo
      // and restarts the count, and the next check is at 6 s; with no combo by that check, the row
      // finishes and this ticker stops.
      override fun run() {
        timerCount += 1000
        if (timerCount == 3000) {
          if (!isCombo) {
            finishGift()
            handlerCombo.removeCallbacks(this)
            return
          }
          isCombo = false
          timerCount = 0
        }
        handlerCombo.postDelayed(this, 1000)
      }
    }
    // The runnable reads handlerCombo only when it runs, and that happens after this assignment,
    // so the order here is sufficient.
    handlerCombo = Handler(Looper.getMainLooper())

    runnableCombo1 = object : Runnable {
      override fun run() {
        timerCount1 += 1000
        if (timerCount1 == 3000) {
          if (!isCombo1) {
            finishGift1()
            handlerCombo1.removeCallbacks(this)
            return
          }
          isCombo1 = false
          timerCount1 = 0
        }
        handlerCombo1.postDelayed(this, 1000)
      }
    }
    handlerCombo1 = Handler(Looper.getMainLooper())

    runnableCombo2 = object : Runnable {
      override fun run() {
        timerCount2 += 1000
        if (timerCount2 == 3000) {
          if (!isCombo2) {
            finishGift2()
            handlerCombo2.removeCallbacks(this)
            return
          }
          isCombo2 = false
          timerCount2 = 0
        }
        handlerCombo2.postDelayed(this, 1000)
      }
    }
    handlerCombo2 = Handler(Looper.getMainLooper())
  }

  @SuppressLint("SetTextI18n")
  private fun setValueGift(comment2: Comment) {
    binding.apply {
      Glide.with(context)
        .load(comment2.userProfile)
        .apply(
          com.bumptech.glide.request.RequestOptions()
            .diskCacheStrategy(CacheStrategyConstants.strategy)
            .placeholder(DrawableRes.ic_no_singer)
        )
        .into(avatar)
      Glide.with(context).load(comment2.giftUrl).into(imgGift)
      nameUser.text = comment2.userName
      typeUser.text = resources.getString(StringRes.main_user_gift_give) + " " + comment2.giftName
      // The extra image is shown only when a gift effect is set and targets this gift's recipient;
      // otherwise it is hidden so an image from the previous gift does not stay.
      if (giftEffect != null && comment2.toFacebookId.equals(giftEffect?.facebookId)) {
        Glide.with(context).load(giftEffect?.resourceUrl).into(binding.imvHappyBirthday)
        binding.imvHappyBirthday.visibility = VISIBLE
      } else {
        binding.imvHappyBirthday.visibility = GONE
      }
      setValueNoItemSent(comment2)
    }
  }

  @SuppressLint("SetTextI18n")
  private fun setValueGift1(comment2: Comment) {
    binding.apply {
      Glide.with(context)
        .load(comment2.userProfile)
        .apply(
          com.bumptech.glide.request.RequestOptions()
            .diskCacheStrategy(CacheStrategyConstants.strategy)
            .placeholder(DrawableRes.ic_no_singer)
        )
        .into(avatar1)
      Glide.with(context).load(comment2.giftUrl).into(imgGift1)
      nameUser1.text = comment2.userName
      typeUser1.text = resources.getString(StringRes.main_user_gift_give) + " " + comment2.giftName
      if (giftEffect != null && comment2.toFacebookId.equals(giftEffect?.facebookId)) {
        Glide.with(context).load(giftEffect?.resourceUrl).into(binding.imvHappyBirthday1)
        binding.imvHappyBirthday1.visibility = VISIBLE
      } else {
        binding.imvHappyBirthday1.visibility = GONE
      }
      setValueNoItemSent1(comment2)
    }
  }

  @SuppressLint("SetTextI18n")
  private fun setValueGift2(comment2: Comment) {
    binding.apply {
      Glide.with(context)
        .load(comment2.userProfile)
        .apply(
          com.bumptech.glide.request.RequestOptions()
            .diskCacheStrategy(CacheStrategyConstants.strategy)
            .placeholder(DrawableRes.ic_no_singer)
        )
        .into(avatar2)
      Glide.with(context).load(comment2.giftUrl).into(imgGift2)
      nameUser2.text = comment2.userName
      typeUser2.text = resources.getString(StringRes.main_user_gift_give) + " " + comment2.giftName
      if (giftEffect != null && comment2.toFacebookId.equals(giftEffect?.facebookId)) {
        Glide.with(context).load(giftEffect?.resourceUrl).into(binding.imvHappyBirthday2)
        binding.imvHappyBirthday2.visibility = VISIBLE
      } else {
        binding.imvHappyBirthday2.visibility = GONE
      }
      setValueNoItemSent2(comment2)
    }
  }


  /**
   * Null or empty lists are ignored and the current queue is kept. Otherwise the list is stored by
   * reference, replacing any comments still queued, and startGiftNotification removing heads also
   * shrinks the caller's list.
   */
  fun setData(commentList: ArrayList<Comment>?) {
    if (commentList?.isNotEmpty() == true) {
      arrGift = commentList
      startGiftNotification()
    }
  }

  /**
   * Duplicates by the profile's equals are dropped. A new entry only starts the chain when none is
   * running; otherwise it waits to be picked up after the current banner.
   */
  fun setDataEntry(profile: FacebookProfile) {
    if (!arrUserInto.contains(profile)) {
      arrUserInto.add(profile)
      if (!isShowIntoRoom) {
        startAnimationIntoRoom()
      }
    }
  }

  /**
   * The same comment can match and update several rows if they share a comboId. The flag postpones
   * that row's timeout to the next three-second check, and the count text is replaced with the
   * comment's values.
   */
  fun setCombo(comboId: Comment?) {
    comboId?.let { comment ->
      if (animationGift?.comboId.equals(comment.comboId, ignoreCase = false)) {
        isCombo = true
        setValueNoItemSent(comment)
      }
      if (animationGift1?.comboId.equals(comment.comboId, ignoreCase = false)) {
        isCombo1 = true
        setValueNoItemSent1(comment)
      }
      if (animationGift2?.comboId.equals(comment.comboId, ignoreCase = false)) {
        isCombo2 = true
        setValueNoItemSent2(comment)
      }
    }
  }

  fun setDataGiftEffect(facebookProfile: FacebookProfile) {
    giftEffect = facebookProfile
  }

  fun setListener(listener: SendGiftSuggestListener) {
    this.listener = listener
  }

  /**
   * The gift icon scales 1 to 1.3 in 200 ms and back in another 200 ms because of the single
   * REVERSE repeat. When that ends, the count text does the same, so each pulse takes about 800 ms
   * in total.
   */
  private fun animationGiftAndCombo(imgGift: ImageView, message: TextView) {
    val valueAnimator = ValueAnimator.ofFloat(1f, 1.3f)
    valueAnimator.duration = 200
    valueAnimator.addListener(object : AnimatorListener {
      override fun onAnimationStart(animation: Animator) {

      }

      override fun onAnimationEnd(animation: Animator) {
        val valueAnimator1 = ValueAnimator.ofFloat(1f, 1.3f)
        valueAnimator1.duration = 200
        valueAnimator1.addUpdateListener { animation1 -> // Called for every frame of the animation
          val animatedValue = animation1.animatedValue as Float
          message.scaleX = animatedValue
          message.scaleY = animatedValue
        }
        valueAnimator1.repeatCount = 1
        valueAnimator1.repeatMode = ValueAnimator.REVERSE
        valueAnimator1.start()
      }

      override fun onAnimationCancel(animation: Animator) {

      }

      override fun onAnimationRepeat(animation: Animator) {

      }
    })

    valueAnimator.addUpdateListener { animation -> // Called for every frame of the animation
      val animatedValue = animation.animatedValue as Float
      imgGift.scaleX = animatedValue
      imgGift.scaleY = animatedValue
    }
    valueAnimator.repeatCount = 1
    valueAnimator.repeatMode = ValueAnimator.REVERSE
    valueAnimator.start()
  }

  /**
   * The head entry is only shown if it has a nameFrameUrl. An entry without one is removed here,
   * and the next entry is tried in its place.
   */
  internal fun startAnimationIntoRoom() {
    try {
      if (arrUserInto.size > 0) {
        // Recursion skips every head without nameFrameUrl; if all entries lack one, the list
        // empties and isShowIntoRoom stays false.
        animationIntoRoom = arrUserInto[0]
        if (animationIntoRoom?.nameFrameUrl != null) {
          showIntoAnimation(animationIntoRoom!!)
          isShowIntoRoom = true
        } else {
          arrUserInto.remove(animationIntoRoom)
          isShowIntoRoom = false
          startAnimationIntoRoom()
        }
      }
    } catch (_: Exception) {
    }
  }

  // Polls until the frame animation reaches its last frame, then hides the entry effect
  private fun checkIfIntoRoomDone(anim: AnimationDrawable) {
    // Rechecks every 100 ms. On the last frame it clears both the background and the image
    // resource of the shared view and releases isImageViewShow before sliding the banner out.
    Handler(Looper.getMainLooper()).postDelayed({
      try {
        if (anim.current != anim.getFrame(anim.numberOfFrames - 1)) {
          checkIfIntoRoomDone(anim)
        } else {
          binding.webpPngView.visibility = GONE
          isImageViewShow = false
          binding.webpPngView.background = null
          binding.webpPngView.setImageResource(0)
          finishIntoEffect()
        }
      } catch (_: Exception) {
      }
    }, 100)
  }

  /**
   * Slides row 0 off to the left over 100 ms. Only after the slide ends is the row marked free and
   * hidden, and then the queue is asked for its next gift.
   */
  private fun finishGift() {
    try {
      binding.rlCommentItem.animate().setDuration(100).x(-binding.rlCommentItem.width.toFloat())
        .y(binding.rlCommentItem.y).setListener(object : AnimatorListener {
          override fun onAnimationStart(animator: Animator) {

          }

          override fun onAnimationEnd(animator: Animator) {
            try {
              isAnimationGift = false
              binding.rlCommentItem.visibility = View.INVISIBLE
              // A listener set on a view's animate() stays attached for later animations on that
              // view, so it is cleared here; otherwise a later slide-in would finish the row
              // again.
              binding.rlCommentItem.animate().setListener(null)
              startGiftNotification()
            } catch (_: Exception) {
            }
          }

          override fun onAnimationCancel(animator: Animator) {

          }

          override fun onAnimationRepeat(animator: Animator) {

          }
        }).start()
    } catch (_: Exception) {
    }
  }

  private fun finishGift1() {
    try {
      binding.rlCommentItem1.animate().setDuration(100).x(-binding.rlCommentItem1.width.toFloat())
        .y(binding.rlCommentItem1.y).setListener(object : AnimatorListener {
          override fun onAnimationStart(animator: Animator) {

          }

          override fun onAnimationEnd(animator: Animator) {
            try {
              isAnimationGift1 = false
              binding.rlCommentItem1.visibility = View.INVISIBLE
              binding.rlCommentItem1.animate().setListener(null)
              startGiftNotification()
            } catch (_: Exception) {
            }
          }

          override fun onAnimationCancel(animator: Animator) {

          }

          override fun onAnimationRepeat(animator: Animator) {

          }
        }).start()
    } catch (_: Exception) {
    }
  }

  private fun finishGift2() {
    try {
      binding.rlCommentItem2.animate().setDuration(100).x(-binding.rlCommentItem2.width.toFloat())
        .y(binding.rlCommentItem2.y).setListener(object : AnimatorListener {
          override fun onAnimationStart(animator: Animator) {

          }

          override fun onAnimationEnd(animator: Animator) {
            isAnimationGift2 = false
            binding.rlCommentItem2.visibility = View.INVISIBLE
            binding.rlCommentItem2.animate().setListener(null)
            startGiftNotification()
          }

          override fun onAnimationCancel(animator: Animator) {

          }

          override fun onAnimationRepeat(animator: Animator) {

          }
        }).start()
    } catch (_: Exception) {
    }
  }

  /**
   * Slides the banner out over 100 ms; IntoEffectEndListener then removes the entry and chains to
   * the next one.
   */
  private fun finishIntoEffect() {
    try {
      binding.rlItemIntoRoom.animate().setDuration(100).x(-binding.rlItemIntoRoom.width.toFloat())
        .y(binding.rlItemIntoRoom.y).setListener(
          IntoEffectEndListener(this, binding)
        ).start()
    } catch (_: Exception) {
    }
  }

  @SuppressLint("SetTextI18n")
  private fun setValueNoItemSent(comment2: Comment) {
    // Shows noItemSent when it is non-zero, otherwise giftNoItem when non-zero, otherwise "x1".
    // Example: noItemSent 0 and giftNoItem 5 give "x5".
    if (comment2.noItemSent != 0L) {
      binding.message1.text = "x" + comment2.noItemSent
    } else {
      if (comment2.giftNoItem != 0L) {
        binding.message1.text = "x" + comment2.giftNoItem
      } else {
        binding.message1.text = "x1"
      }
    }
  }

  @SuppressLint("SetTextI18n")
  private fun setValueNoItemSent1(comment2: Comment) {
    if (comment2.noItemSent != 0L) {
      binding.message11.text = "x" + comment2.noItemSent
    } else {
      if (comment2.giftNoItem != 0L) {
        binding.message11.text = "x" + comment2.giftNoItem
      } else {
        binding.message11.text = "x1"
      }
    }
  }

  @SuppressLint("SetTextI18n")
  private fun setValueNoItemSent2(comment2: Comment) {
    if (comment2.noItemSent != 0L) {
      binding.message12.text = "x" + comment2.noItemSent
    } else {
      if (comment2.giftNoItem != 0L) {
        binding.message12.text = "x" + comment2.giftNoItem
      } else {
        binding.message12.text = "x1"
      }
    }
  }

  /**
   * Skipped entirely while another effect holds the area. id and animatedUrl must be non-null,
   * because the !! throws to the caller otherwise; the callback frees the area.
   */
  fun showGiftAnimation(gift: Gift) {
    if (!isImageViewShow) {
      isImageViewShow = true
      CommonUtils.loadAnimationFile(
        context,
        gift.id!!,
        gift.animatedUrl!!,
        binding.webpPngView,
        binding.svgaImageView,
        true
      ) {
        isImageViewShow = false
      }
    }
  }

  /**
   * Fills and slides in the banner over 300 ms, then plays the entry's full-screen effect if the
   * area is free. In every path, finishIntoEffect is eventually reached, either from the load
   * callback or after 5 s.
   */
  private fun showIntoAnimation(userEntry: FacebookProfile) {
    try {
      isShowIntoRoom = true
      val option = RequestOptions()
      Glide.with(context)
        .load(userEntry.nameFrameUrl)
        .apply(
          option.diskCacheStrategy(
            CacheStrategyConstants.strategy
          )
        )
        .into(binding.bgIntoRoom)
      Glide.with(context).load(userEntry.userProfile).apply(
        RequestOptions().circleCrop()
          .diskCacheStrategy(CacheStrategyConstants.strategy)
          .placeholder(
            DrawableRes.ic_no_singer
          )
      ).into(
        binding.avatarInToRoom
      )
      binding.nameUserIntoRoom.text = userEntry.userName
      binding.rlItemIntoRoom.visibility = VISIBLE
      // The tag effect image is hidden when absent so that the previous entry's image is not
      // reused.
      if (userEntry.tagEffectUrl != null) {
        Glide.with(context).load(userEntry.tagEffectUrl).into(binding.imvIntoBirthday)
        binding.imvIntoBirthday.visibility = VISIBLE
      } else {
        binding.imvIntoBirthday.visibility = GONE
      }
      binding.rlItemIntoRoom.animate().setDuration(300).x(0f).y(binding.rlItemIntoRoom.y)
        .start()
      if (!isImageViewShow) {
        isImageViewShow = true
        if (userEntry.resourceUrl != null) {
          // File name of the effect without its extension
          val resourceId = userEntry.resourceUrl!!.substring(
            userEntry.resourceUrl!!.lastIndexOf('/') + 1,
            userEntry.resourceUrl!!.length
          )
          // Example: a resourceUrl ending "/entry.svga" gives resourceId "entry.svga" and
          // effectName "entry"; a name with no dot is kept whole.
          val effectName = resourceId.substringBeforeLast('.')
          CommonUtils.loadAnimationFile(
            context,
            effectName,
            userEntry.resourceUrl!!,
            binding.webpPngView,
            binding.svgaImageView,
            true
          ) {
            finishIntoEffect()
            isImageViewShow = false
          }
        } else {
          binding.svgaImageView.visibility = GONE
          binding.webpPngView.visibility = GONE
          isImageViewShow = false
          // No effect to play, so the banner stays for a fixed 5 s.
          Handler(Looper.getMainLooper()).postDelayed({ finishIntoEffect() }, 5000)
        }
      } else {
        // A gift effect is occupying the area, so the entry gets the banner only, for 5 s, and
        // leaves isImageViewShow to its owner.
        Handler(Looper.getMainLooper()).postDelayed({ finishIntoEffect() }, 5000)
      }
    } catch (e: Exception) {
      e.message
    }
  }

  /**
   * Fills free rows in the order 0, 1, 2 from the queue head. Example: five queued gifts with all
   * rows free take gifts 1 to 3, and gifts 4 and 5 wait until a row's finish calls this method
   * again.
   */
  fun startGiftNotification() {
    try {
      if (arrGift.size > 0) {
        if (!isAnimationGift) {
          isAnimationGift = true
          animationGift = arrGift[0]
          // The queue head is removed as soon as a row takes it, so each comment is shown by at
          // most one row.
          arrGift.removeAt(0)
          setValueGift(animationGift!!)
          binding.rlCommentItem.visibility = View.VISIBLE
          // After the 100 ms slide-in, the row's icon and count pulse once.
          binding.rlCommentItem.animate().setDuration(100).x(0f).y(binding.rlCommentItem.y)
            .setListener(object : AnimatorListener {
              override fun onAnimationStart(animator: Animator) {

              }

              override fun onAnimationEnd(animator: Animator) {
                animationGiftAndCombo(binding.imgGift, binding.message1)
              }

              override fun onAnimationCancel(animator: Animator) {

              }

              override fun onAnimationRepeat(animator: Animator) {

              }
            }).start()
          // Resets the count and the combo flag before posting, so the first three-second check
          // measures from this display.
          timerCount = 0
          isCombo = false
          handlerCombo.postDelayed(runnableCombo, 1000)
        }
        // Rows 1 and 2 recheck the size because earlier rows in this same call may have emptied
        // the queue.
        if (!isAnimationGift1) {
          if (arrGift.size > 0) {
            isAnimationGift1 = true
            animationGift1 = arrGift[0]
            arrGift.removeAt(0)
            setValueGift1(animationGift1!!)
            binding.rlCommentItem1.visibility = View.VISIBLE
            binding.rlCommentItem1.animate().setDuration(100).x(0f).y(binding.rlCommentItem1.y)
              .setListener(object : AnimatorListener {
                override fun onAnimationStart(animator: Animator) {

                }

                override fun onAnimationEnd(animator: Animator) {
                  animationGiftAndCombo(binding.imgGift1, binding.message11)
                }

                override fun onAnimationCancel(animator: Animator) {

                }

                override fun onAnimationRepeat(animator: Animator) {

                }
              }).start()
            timerCount1 = 0
            isCombo1 = false
            handlerCombo1.postDelayed(runnableCombo1, 1000)
          }
        }
        if (!isAnimationGift2) {
          if (arrGift.size > 0) {
            isAnimationGift2 = true
            animationGift2 = arrGift[0]
            arrGift.removeAt(0)
            setValueGift2(animationGift2!!)
            binding.rlCommentItem2.visibility = View.VISIBLE
            binding.rlCommentItem2.animate().setDuration(100).x(0f).y(binding.rlCommentItem2.y)
              .setListener(object : AnimatorListener {
                override fun onAnimationStart(animator: Animator) {

                }

                override fun onAnimationEnd(animator: Animator) {
                  animationGiftAndCombo(binding.imgGift2, binding.message12)
                }

                override fun onAnimationCancel(animator: Animator) {

                }

                override fun onAnimationRepeat(animator: Animator) {

                }
              }).start()
            timerCount2 = 0
            isCombo2 = false
            handlerCombo2.postDelayed(runnableCombo2, 1000)
          }
        }
      }
    } catch (_: Exception) {
    }
  }

  /**
   * Dismisses only when a popup exists and its dialog is showing; otherwise it does nothing.
   */
  fun hideDialogSuggest() {
    if (dialogSuggestSendLuckyGiftView?.dialogSuggestSendLuckyGift?.isShowing == true) {
      dialogSuggestSendLuckyGiftView?.dismissDialog()
    }
  }

  /**
   * Builds a single-item request with the fixed gift id "FLOWER", the stored device id, platform,
   * language and package, the song owner as recipient, and any duet owner. It then creates the
   * popup, whose action forwards the request to the listener if one is set; null arguments leave
   * the matching fields null.
   */
  fun showDialogSendSuggestLuckyGift(song: Song?, liveRoom: LiveRoom?, dataManager: User?) {
    val comboGiftRequest = ComboGiftRequest()
    comboGiftRequest.userId = spUtils.deviceId
    comboGiftRequest.platform = spUtils.platform
    comboGiftRequest.language = spUtils.language
    comboGiftRequest.packageName = spUtils.packageName
    comboGiftRequest.toFacebookId = song?.owner?.facebookId
    comboGiftRequest.giftId = "FLOWER"
    comboGiftRequest.noItem = 1L
    comboGiftRequest.liveRoomId = liveRoom?.id
    // No combo fields are set, so the request starts a new send rather than continuing a combo.
    comboGiftRequest.noItemSent = null
    comboGiftRequest.isFinishCombo = false
    comboGiftRequest.comboId = null
    comboGiftRequest.facebookIdDuet = song?.owner2?.facebookId
    dialogSuggestSendLuckyGiftView =
      SuggestGiftPopup(
        context
      ) { listener?.onSendGiftSuggest(comboGiftRequest) }
  }

  /**
   * Ends one entry banner: removes the shown entry from the queue, hides and clears the banner,
   * then either schedules the next entry after 1 s or marks the chain idle.
   */
  internal class IntoEffectEndListener(
    private val giftView: GiftFullScreenView,
    private val binding: RoomGiftFullScreenBinding
  ) : AnimatorListener {
    override fun onAnimationStart(animator: Animator) {}
    override fun onAnimationEnd(animator: Animator) {
      try {
        // The entry is removed only here, so startAnimationIntoRoom keeps picking the same head
        // until the banner has slid out.
        giftView.arrUserInto.remove(giftView.animationIntoRoom)
        binding.imvIntoBirthday.visibility = View.GONE
        binding.rlItemIntoRoom.visibility = View.GONE
        binding.rlItemIntoRoom.background = null
        binding.rlItemIntoRoom.setBackgroundResource(0)
        // Detaches this listener so that later animations of the banner do not trigger another
        // removal.
        binding.rlItemIntoRoom.animate().setListener(null)
        if (giftView.arrUserInto.size > 0) {
          val handler = Handler()
          handler.postDelayed({
            giftView.startAnimationIntoRoom()
          }, 1000)
        } else {
          // Clearing the flag lets the next setDataEntry start a new chain.
          giftView.isShowIntoRoom = false
        }
      } catch (ignored: Exception) {
      }
    }

    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
  }

  /**
   * Receives the request that showDialogSendSuggestLuckyGift builds when the popup's action runs.
   */
  interface SendGiftSuggestListener {
    fun onSendGiftSuggest(request: ComboGiftRequest)
  }

  fun binding() {}

  /**
   * The parent of otherUserLiveView must use LinearLayout.LayoutParams or the cast throws;
   * reassigning the params applies the new weight of 4.
   */
  fun giftNotificationToComment() {
    val param = binding.otherUserLiveView.layoutParams as LinearLayout.LayoutParams
    param.weight = 4f
    binding.otherUserLiveView.layoutParams = param
  }

  /**
   * Same as giftNotificationToComment but with weight 1.4.
   */
  fun giftNotificationToLiveView() {
    val param = binding.otherUserLiveView.layoutParams as LinearLayout.LayoutParams
    param.weight = 1.4f
    binding.otherUserLiveView.layoutParams = param
  }

  /**
   * Only cancels pending ticks of the three rows, so no later tick can call a finish method; row
   * visibility and flags are left as they are.
   */
  fun removeRunable() {
    handlerCombo.removeCallbacks(runnableCombo)
    handlerCombo1.removeCallbacks(runnableCombo1)
    handlerCombo2.removeCallbacks(runnableCombo2)
  }
}
