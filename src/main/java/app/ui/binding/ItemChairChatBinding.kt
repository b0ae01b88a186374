/*
 * Binds the item_chatchair layout. inflate creates the tree, and bind resolves each child ID to
 * its widget class, including Lottie animation views and SVGA image views from their libraries,
 * then builds an instance through the private constructor. The root ConstraintLayout is stored
 * twice, as the private root returned by getRoot and as lnChairChat. Any missing view or wrong
 * class makes bind throw, so a partly filled binding is never returned.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.opensource.svgaplayer.SVGAImageView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

/**
 * frameAvatarPng and frameAvatarSvga, like lottieRipple and rippleSVGA1, are separate views of
 * different classes. This class only exposes them and sets no visibility on any of them.
 */
class ItemChairChatBinding private constructor(
    private val rootView: ConstraintLayout,
    val flChair: FrameLayout,
    val frameAvatarPng: ImageView,
    val frameAvatarSvga: SVGAImageView,
    val imgItemChair: ImageView,
    val imgMute: ImageView,
    val imgNetworkError: ImageView,
    val lnChairChat: ConstraintLayout,
    val lottieRipple: LottieAnimationView,
    val lottieRippleMusic: LottieAnimationView,
    val rippleSVGA1: SVGAImageView,
    val rlAvatar: RelativeLayout,
    val tvNameUserChair: TextView
) : ViewBinding {
  override fun getRoot(): ConstraintLayout = rootView

  companion object {
    fun inflate(inflater: LayoutInflater): ItemChairChatBinding =
        inflate(inflater, null, false)

    fun inflate(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): ItemChairChatBinding {
      // attachToRoot is false so inflate returns the new item view rather than parent. parent
      // still supplies layout parameters for the root, and attaching happens below only on
      // request.
      val root = inflater.inflate(LayoutIds.item_chatchair, parent, false)
      if (attachToParent) {
        // Throws NullPointerException if attachToParent is true and parent is null.
        parent!!.addView(root)
      }
      return bind(root)
    }

    /**
     * Each lookup throws NullPointerException with the resource name when the ID is absent from
     * rootView's children, and ClassCastException when the found view is of another class. The
     * first failure ends binding.
     */
    fun bind(rootView: View): ItemChairChatBinding {
      val _flChair =
          ViewBindings.findChildViewById(rootView, ViewIds.flChair) as FrameLayout?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.flChair)}")

      val _frameAvatarPng =
          ViewBindings.findChildViewById(rootView, ViewIds.frameAvatarPng) as ImageView?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.frameAvatarPng)}")

      val _frameAvatarSvga =
          ViewBindings.findChildViewById(rootView, ViewIds.frameAvatarSvga) as SVGAImageView?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.frameAvatarSvga)}")

      val _imgItemChair =
          ViewBindings.findChildViewById(rootView, ViewIds.imgItemChair) as ImageView?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.imgItemChair)}")

      val _imgMute =
          ViewBindings.findChildViewById(rootView, ViewIds.imgMute) as ImageView?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.imgMute)}")

      val _imgNetworkError =
          ViewBindings.findChildViewById(rootView, ViewIds.imgNetworkError) as ImageView?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.imgNetworkError)}")

      // lnChairChat is the root itself, which findChildViewById cannot return, so the cast root is
      // reused for it. The cast fails if the top element is not a ConstraintLayout, and it runs
      // only after the first six lookups.
      val view_ = rootView as ConstraintLayout

      val _lottieRipple =
          ViewBindings.findChildViewById(rootView, ViewIds.lottieRipple) as LottieAnimationView?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.lottieRipple)}")

      val _lottieRippleMusic =
          ViewBindings.findChildViewById(rootView, ViewIds.lottieRippleMusic) as LottieAnimationView?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.lottieRippleMusic)}")

      val _rippleSVGA1 =
          ViewBindings.findChildViewById(rootView, ViewIds.rippleSVGA1) as SVGAImageView?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.rippleSVGA1)}")

      val _rlAvatar =
          ViewBindings.findChildViewById(rootView, ViewIds.rlAvatar) as RelativeLayout?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.rlAvatar)}")

      val _tvNameUserChair =
          ViewBindings.findChildViewById(rootView, ViewIds.tvNameUserChair) as TextView?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.tvNameUserChair)}")

      // view_ fills both rootView and lnChairChat, so changes made through either field act on the
      // same ConstraintLayout.
      return ItemChairChatBinding(
          rootView = view_,
          flChair = _flChair,
          frameAvatarPng = _frameAvatarPng,
          frameAvatarSvga = _frameAvatarSvga,
          imgItemChair = _imgItemChair,
          imgMute = _imgMute,
          imgNetworkError = _imgNetworkError,
          lnChairChat = view_,
          lottieRipple = _lottieRipple,
          lottieRippleMusic = _lottieRippleMusic,
          rippleSVGA1 = _rippleSVGA1,
          rlAvatar = _rlAvatar,
          tvNameUserChair = _tvNameUserChair
      )
    }
  }
}
