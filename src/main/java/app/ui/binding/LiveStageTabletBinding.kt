package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.opensource.svgaplayer.SVGAImageView

/**
 * Holds typed references to the live stage views. The layout is merged into a caller-supplied
 * parent, so the root kept here is that parent, not a view this class creates. Each of the 32 view
 * fields is required and never null once constructed.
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
   * Returns the parent given to inflate, or whatever view was given to bind. Removing it therefore
   * removes the caller's container along with any other children it holds.
   */
  override fun getRoot(): View = rootView

  companion object {
    /**
     * Only a form with a parent exists. The layout has no root of its own to hand back, so there
     * is no unattached inflation mode.
     */
    @JvmStatic
    fun inflate(inflater: LayoutInflater, parent: ViewGroup?): LiveStageTabletBinding {
      // A parent is mandatory because the inflated children need a container. The explicit
      // NullPointerException with the message "parent" fails before the inflater is reached.
      if (parent == null) {
        throw NullPointerException("parent")
      }
      // A non-null root with no attach flag makes the inflater attach the new views to parent.
      // After this call they are already its children.
      inflater.inflate(zalroria.ikara.ikarasdk.LayoutIds.view_yokara_live_stage_tablet, parent)
      // Binds against parent itself, since the inflated views now sit inside it and no separate
      // root view exists.
      return bind(parent)
    }

    /**
     * Can also be used on a view inflated elsewhere. All 32 views must be present with their
     * expected types, or this throws before any binding object is built.
     */
    @JvmStatic
    fun bind(rootView: View): LiveStageTabletBinding {
      // This pattern repeats for every view below. A null result throws NullPointerException with
      // the ID's resource name. A non-null view of another type fails the nullable cast with
      // ClassCastException instead. If the ID is unknown to rootView's resources, getResourceName
      // throws Resources.NotFoundException and the intended message is lost. Checks run in field
      // order, so only the first missing view is reported.
      val TextNoOneSing =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.TextNoOneSing, rootView) as TextView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.TextNoOneSing))
      val btnChoiceSong =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.btnChoiceSong, rootView) as LinearLayout? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.btnChoiceSong))
      val childRlNoSinger =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.childRlNoSinger, rootView) as RelativeLayout? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.childRlNoSinger))
      val frameAvatar2Png =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.frameAvatar2Png, rootView) as ImageView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.frameAvatar2Png))
      // The cast checks the runtime class. The layout must declare SVGAImageView or a subclass
      // here, and the same holds for the Lottie views below.
      val frameAvatar2Svga =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.frameAvatar2Svga, rootView) as SVGAImageView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.frameAvatar2Svga))
      val frameAvatarPng =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.frameAvatarPng, rootView) as ImageView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.frameAvatarPng))
      val frameAvatarSvga =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.frameAvatarSvga, rootView) as SVGAImageView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.frameAvatarSvga))
      val icRole = kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.icRole, rootView) as ImageView? ?: throw
          NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.icRole))
      val imgCircleSinger =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.imgCircleSinger, rootView) as ImageView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.imgCircleSinger))
      val imgCircleSinger2 =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.imgCircleSinger2, rootView) as ImageView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.imgCircleSinger2))
      val imgLayerNoOneShowTime =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.imgLayerNoOneShowTime, rootView) as ImageView? ?:
              throw NullPointerException(
        "Missing required view with ID: "+
                  rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.imgLayerNoOneShowTime))
      val imgNoSinger =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.imgNoSinger, rootView) as ImageView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.imgNoSinger))
      val imvHeart = kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.imvHeart, rootView) as ImageView? ?: throw
          NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.imvHeart))
      val lnNoSinger =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.lnNoSinger, rootView) as LinearLayout? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.lnNoSinger))
      val lnShowTime =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.lnShowTime, rootView) as RelativeLayout? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.lnShowTime))
      val lnSinger1 =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.lnSinger1, rootView) as LinearLayout? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.lnSinger1))
      val lnSinger2 =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.lnSinger2, rootView) as LinearLayout? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.lnSinger2))
      val lottieHeart =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.lottieHeart, rootView) as LottieAnimationView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.lottieHeart))
      val lottieLiveSinger1 =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.lottieLiveSinger1, rootView) as LottieAnimationView? ?:
              throw NullPointerException(
        "Missing required view with ID: "+
                  rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.lottieLiveSinger1))
      val lottieLiveSinger2 =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.lottieLiveSinger2, rootView) as LottieAnimationView? ?:
              throw NullPointerException(
        "Missing required view with ID: "+
                  rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.lottieLiveSinger2))
      val lottieRipple =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.lottieRipple, rootView) as LottieAnimationView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.lottieRipple))
      val lottieRippleSingle1 =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.lottieRippleSingle1, rootView) as LottieAnimationView? ?:
              throw NullPointerException(
        "Missing required view with ID: "+
                  rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.lottieRippleSingle1))
      val nameSinger =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.nameSinger, rootView) as TextView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.nameSinger))
      val nameSinger2 =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.nameSinger2, rootView) as TextView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.nameSinger2))
      val rippleSVGA1 =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.rippleSVGA1, rootView) as SVGAImageView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.rippleSVGA1))
      val rlHeart =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.rlHeart, rootView) as RelativeLayout? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.rlHeart))
      val rlLiveTwoSinger =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.rlLiveTwoSinger, rootView) as RelativeLayout? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.rlLiveTwoSinger))
      val rlLiveUser1 =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.rlLiveUser1, rootView) as RelativeLayout? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.rlLiveUser1))
      val rlLiveUser2 =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.rlLiveUser2, rootView) as RelativeLayout? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.rlLiveUser2))
      val rlNoSinger =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.rlNoSinger, rootView) as RelativeLayout? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.rlNoSinger))
      val rlStageLiveRoom =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.rlStageLiveRoom, rootView) as RelativeLayout? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.rlStageLiveRoom))
      val rlUserLive =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.rlUserLive, rootView) as RelativeLayout? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.rlUserLive))
      // Arguments must follow the constructor's parameter order. Many neighbours share a type,
      // such as lnSinger1 and lnSinger2 or the five LottieAnimationView fields. A swap among them
      // still compiles and silently binds the wrong view.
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
