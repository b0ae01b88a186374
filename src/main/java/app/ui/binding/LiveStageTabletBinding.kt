/*
 * Binds a tablet stage layout and exposes thirty-two of its children as typed fields, mixing
 * platform widgets with Lottie and SVGA player views. Unlike a binding that owns the view it
 * inflates, inflate requires a container, adds the layout's views into it, and then binds against
 * that container. As a result getRoot returns the caller's container rather than a newly created
 * view. bind can also be called on its own with any view that holds all the required IDs; it
 * resolves each child in turn and throws on the first missing or mistyped one.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.opensource.svgaplayer.SVGAImageView
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

/**
 * rootView is typed as plain View because it is whatever container the caller passed to inflate or
 * bind; no cast is applied to it anywhere.
 */
class LiveStageTabletBinding private constructor(
  private val rootView: View,
  val TextNoOneSing: TextView,
  val btnChoiceSong: LinearLayout,
  val childRlNoSinger: RelativeLayout,
  val frameAvatar2Png: ImageView,
  val frameAvatar2Svga: SVGAImageView,
  val frameAvatarPng: ImageView,
  val frameAvatarSvga: SVGAImageView,
  val icRole: ImageView,
  val imgCircleSinger: ImageView,
  val imgCircleSinger2: ImageView,
  val imgLayerNoOneShowTime: ImageView,
  val imgNoSinger: ImageView,
  val imvHeart: ImageView,
  val lnNoSinger: LinearLayout,
  val lnShowTime: RelativeLayout,
  val lnSinger1: LinearLayout,
  val lnSinger2: LinearLayout,
  val lottieHeart: LottieAnimationView,
  val lottieLiveSinger1: LottieAnimationView,
  val lottieLiveSinger2: LottieAnimationView,
  val lottieRipple: LottieAnimationView,
  val lottieRippleSingle1: LottieAnimationView,
  val nameSinger: TextView,
  val nameSinger2: TextView,
  val rippleSVGA1: SVGAImageView,
  val rlHeart: RelativeLayout,
  val rlLiveTwoSinger: RelativeLayout,
  val rlLiveUser1: RelativeLayout,
  val rlLiveUser2: RelativeLayout,
  val rlNoSinger: RelativeLayout,
  val rlStageLiveRoom: RelativeLayout,
  val rlUserLive: RelativeLayout,
) : ViewBinding {
  /**
   * After inflate this is the parent that was passed in, so removing or reusing it affects the
   * caller's own container, not a separate inflated view.
   */
  override fun getRoot(): View = rootView

  companion object {
    /**
     * There is no overload without a parent. A null parent throws NullPointerException with the
     * message "parent" before anything is inflated.
     */
    @JvmStatic
    fun inflate(inflater: LayoutInflater, parent: ViewGroup?): LiveStageTabletBinding {
      if (parent == null) {
        throw NullPointerException("parent")
      }
      // The two-argument inflate attaches the new views to parent because parent is non-null; its
      // return value is discarded because the lookups below run on parent itself.
      inflater.inflate(LayoutIds.view_yokara_live_stage_tablet, parent)
      // Binding parent rather than an inflated view means the lookups search the whole container,
      // including any children it already held before this call.
      return bind(parent)
    }

    /**
     * bind accepts any view and checks neither its class nor its origin; the view only has to
     * contain all thirty-two IDs with views of the matching classes.
     */
    @JvmStatic
    fun bind(rootView: View): LiveStageTabletBinding {
      // Lookups follow the field order, which is sorted by name with uppercase before lowercase.
      // When several IDs are missing, the exception names the first one in that order. A view of
      // the wrong class under an ID throws ClassCastException from the cast instead of
      // NullPointerException.
      val TextNoOneSing =
          ViewBindings.findChildViewById(rootView, ViewIds.TextNoOneSing) as TextView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.TextNoOneSing))
      val btnChoiceSong =
          ViewBindings.findChildViewById(rootView, ViewIds.btnChoiceSong) as LinearLayout? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.btnChoiceSong))
      val childRlNoSinger =
          ViewBindings.findChildViewById(rootView, ViewIds.childRlNoSinger) as RelativeLayout? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.childRlNoSinger))
      // The four frame avatar lookups check two different classes: the Png entries must be
      // ImageView and the Svga entries must be SVGAImageView. Changing one of those widgets in the
      // layout turns this cast into a ClassCastException.
      val frameAvatar2Png =
          ViewBindings.findChildViewById(rootView, ViewIds.frameAvatar2Png) as ImageView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.frameAvatar2Png))
      val frameAvatar2Svga =
          ViewBindings.findChildViewById(rootView, ViewIds.frameAvatar2Svga) as SVGAImageView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.frameAvatar2Svga))
      val frameAvatarPng =
          ViewBindings.findChildViewById(rootView, ViewIds.frameAvatarPng) as ImageView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.frameAvatarPng))
      val frameAvatarSvga =
          ViewBindings.findChildViewById(rootView, ViewIds.frameAvatarSvga) as SVGAImageView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.frameAvatarSvga))
      val icRole = ViewBindings.findChildViewById(rootView, ViewIds.icRole) as ImageView? ?: throw
          NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.icRole))
      val imgCircleSinger =
          ViewBindings.findChildViewById(rootView, ViewIds.imgCircleSinger) as ImageView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.imgCircleSinger))
      val imgCircleSinger2 =
          ViewBindings.findChildViewById(rootView, ViewIds.imgCircleSinger2) as ImageView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.imgCircleSinger2))
      // This lookup and a few below wrap differently but apply the same cast-then-throw rule, with
      // the same message format.
      val imgLayerNoOneShowTime =
          ViewBindings.findChildViewById(rootView, ViewIds.imgLayerNoOneShowTime) as ImageView? ?:
              throw NullPointerException(
        "Missing required view with ID: "+
                  rootView.resources.getResourceName(ViewIds.imgLayerNoOneShowTime))
      // imgNoSinger and imvHeart are both plain ImageView; their casts pass for any ImageView
      // subclass placed under these IDs.
      val imgNoSinger =
          ViewBindings.findChildViewById(rootView, ViewIds.imgNoSinger) as ImageView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.imgNoSinger))
      val imvHeart = ViewBindings.findChildViewById(rootView, ViewIds.imvHeart) as ImageView? ?: throw
          NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.imvHeart))
      val lnNoSinger =
          ViewBindings.findChildViewById(rootView, ViewIds.lnNoSinger) as LinearLayout? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.lnNoSinger))
      // lnShowTime is cast to RelativeLayout, not LinearLayout, despite the ln prefix it shares
      // with lnNoSinger, lnSinger1 and lnSinger2. Each lookup must match the type in the
      // constructor.
      val lnShowTime =
          ViewBindings.findChildViewById(rootView, ViewIds.lnShowTime) as RelativeLayout? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.lnShowTime))
      val lnSinger1 =
          ViewBindings.findChildViewById(rootView, ViewIds.lnSinger1) as LinearLayout? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.lnSinger1))
      val lnSinger2 =
          ViewBindings.findChildViewById(rootView, ViewIds.lnSinger2) as LinearLayout? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.lnSinger2))
      // The five Lottie lookups from here to lottieRippleSingle1 require LottieAnimationView
      // exactly or a subclass; an ImageView under one of these IDs fails the cast.
      val lottieHeart =
          ViewBindings.findChildViewById(rootView, ViewIds.lottieHeart) as LottieAnimationView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.lottieHeart))
      val lottieLiveSinger1 =
          ViewBindings.findChildViewById(rootView, ViewIds.lottieLiveSinger1) as LottieAnimationView? ?:
              throw NullPointerException(
        "Missing required view with ID: "+
                  rootView.resources.getResourceName(ViewIds.lottieLiveSinger1))
      val lottieLiveSinger2 =
          ViewBindings.findChildViewById(rootView, ViewIds.lottieLiveSinger2) as LottieAnimationView? ?:
              throw NullPointerException(
        "Missing required view with ID: "+
                  rootView.resources.getResourceName(ViewIds.lottieLiveSinger2))
      val lottieRipple =
          ViewBindings.findChildViewById(rootView, ViewIds.lottieRipple) as LottieAnimationView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.lottieRipple))
      val lottieRippleSingle1 =
          ViewBindings.findChildViewById(rootView, ViewIds.lottieRippleSingle1) as LottieAnimationView? ?:
              throw NullPointerException(
        "Missing required view with ID: "+
                  rootView.resources.getResourceName(ViewIds.lottieRippleSingle1))
      // nameSinger and nameSinger2 are the only TextView fields besides TextNoOneSing.
      val nameSinger =
          ViewBindings.findChildViewById(rootView, ViewIds.nameSinger) as TextView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.nameSinger))
      val nameSinger2 =
          ViewBindings.findChildViewById(rootView, ViewIds.nameSinger2) as TextView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.nameSinger2))
      // rippleSVGA1 is the third SVGAImageView field, after frameAvatar2Svga and frameAvatarSvga,
      // and follows the same missing-ID rule.
      val rippleSVGA1 =
          ViewBindings.findChildViewById(rootView, ViewIds.rippleSVGA1) as SVGAImageView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.rippleSVGA1))
      // The remaining seven lookups all require RelativeLayout, so any of them can be swapped in
      // the layout only for another RelativeLayout or a subclass.
      val rlHeart =
          ViewBindings.findChildViewById(rootView, ViewIds.rlHeart) as RelativeLayout? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.rlHeart))
      val rlLiveTwoSinger =
          ViewBindings.findChildViewById(rootView, ViewIds.rlLiveTwoSinger) as RelativeLayout? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.rlLiveTwoSinger))
      val rlLiveUser1 =
          ViewBindings.findChildViewById(rootView, ViewIds.rlLiveUser1) as RelativeLayout? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.rlLiveUser1))
      val rlLiveUser2 =
          ViewBindings.findChildViewById(rootView, ViewIds.rlLiveUser2) as RelativeLayout? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.rlLiveUser2))
      val rlNoSinger =
          ViewBindings.findChildViewById(rootView, ViewIds.rlNoSinger) as RelativeLayout? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.rlNoSinger))
      val rlStageLiveRoom =
          ViewBindings.findChildViewById(rootView, ViewIds.rlStageLiveRoom) as RelativeLayout? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.rlStageLiveRoom))
      val rlUserLive =
          ViewBindings.findChildViewById(rootView, ViewIds.rlUserLive) as RelativeLayout? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.rlUserLive))
      // Arguments are positional and must follow the constructor order exactly. Many neighbours
      // share a class, for example lnSinger1 and lnSinger2 or rlLiveUser1 and rlLiveUser2.
      // Swapping two of them would still compile but would assign those views to the wrong fields.
      return LiveStageTabletBinding(rootView, TextNoOneSing, btnChoiceSong,
          childRlNoSinger, frameAvatar2Png, frameAvatar2Svga, frameAvatarPng,
          frameAvatarSvga, icRole, imgCircleSinger, imgCircleSinger2, imgLayerNoOneShowTime,
          imgNoSinger, imvHeart, lnNoSinger, lnShowTime, lnSinger1, lnSinger2,
          lottieHeart, lottieLiveSinger1, lottieLiveSinger2, lottieRipple,
          lottieRippleSingle1, nameSinger, nameSinger2, rippleSVGA1, rlHeart,
          rlLiveTwoSinger, rlLiveUser1, rlLiveUser2, rlNoSinger, rlStageLiveRoom,
          rlUserLive)
    }

  }
}
