/*
 * Inflates the live stage layout straight into a caller-supplied parent and binds 30 named child
 * views beneath it, from buttons, avatar frames and singer names to Lottie and SVGA animation
 * views. Because the layout is attached during inflation, the binding's root is the parent itself
 * and not a view from the layout. Each child is resolved once in bind, and a missing id throws, so
 * callers can use every field without null checks.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.opensource.svgaplayer.SVGAImageView
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

/**
 * The view types here must match the layout's actual view classes, or bind fails with a
 * ClassCastException while the binding is built.
 */
class LiveStageBinding private constructor(
    private val rootView: View,
    @JvmField val btnChoiceSong: LinearLayout,
    @JvmField val childRlNoSinger: RelativeLayout,
    @JvmField val frameAvatar2Png: ImageView,
    @JvmField val frameAvatar2Svga: SVGAImageView,
    @JvmField val frameAvatarPng: ImageView,
    @JvmField val frameAvatarSvga: SVGAImageView,
    @JvmField val icRole: ImageView,
    @JvmField val imgCircleSinger: ImageView,
    @JvmField val imgCircleSinger2: ImageView,
    @JvmField val imgNoSinger: ImageView,
    @JvmField val imvHeart: ImageView,
    @JvmField val lnNoSinger: LinearLayout,
    @JvmField val lnShowTime: RelativeLayout,
    @JvmField val lnSinger1: LinearLayout,
    @JvmField val lnSinger2: LinearLayout,
    @JvmField val lottieHeart: LottieAnimationView,
    @JvmField val lottieLiveSinger1: LottieAnimationView,
    @JvmField val lottieLiveSinger2: LottieAnimationView,
    @JvmField val lottieRipple: LottieAnimationView,
    @JvmField val lottieRippleSingle1: LottieAnimationView,
    @JvmField val nameSinger: TextView,
    @JvmField val nameSinger2: TextView,
    @JvmField val rippleSVGA1: SVGAImageView,
    @JvmField val rlHeart: RelativeLayout,
    @JvmField val rlLiveTwoSinger: RelativeLayout,
    @JvmField val rlLiveUser1: RelativeLayout,
    @JvmField val rlLiveUser2: RelativeLayout,
    @JvmField val rlNoSinger: RelativeLayout,
    @JvmField val rlStageLiveRoom: RelativeLayout,
    @JvmField val rlUserLive: RelativeLayout,
) : ViewBinding {
    // After inflate this is the parent ViewGroup that was passed in, so it can hold views other
    // than the ones from this layout.
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): LiveStageBinding {
            // A parent is required because the layout is always attached, with no detached option;
            // the check fails early and names the missing argument.
            if (parent == null) {
                throw NullPointerException("parent")
            }
            // The two-argument inflate attaches the inflated views to parent and returns parent,
            // which is why bind searches parent and not the returned view.
            inflater.inflate(LayoutIds.view_yokara_live_stage, parent)
            return bind(parent)
        }

        // Looks up a required child view; throws when the layout lacks it.
        private inline fun <reified T : View> requireChildView(view: View, id: Int): T {
            // Any view under this id whose class is not T throws ClassCastException rather than
            // being treated as missing.
            val child = ViewBindings.findChildViewById(view, id) as T?
            if (child != null) {
                return child
            }
            // The resource name is looked up only on failure, so the success path costs one child
            // search per id.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        @JvmStatic
        fun bind(view: View): LiveStageBinding {
            // Each lookup's type is inferred from the constructor parameter in the same position,
            // so the id order here must match the parameter order. Swapping two ids of different
            // view classes fails at runtime with a ClassCastException. Lookups run in argument
            // order, and the first missing id aborts the whole binding.
            return LiveStageBinding(
                view,
                requireChildView(view, ViewIds.btnChoiceSong),
                  requireChildView(view, ViewIds.childRlNoSinger),
                  requireChildView(view, ViewIds.frameAvatar2Png),
                  requireChildView(view, ViewIds.frameAvatar2Svga),
                  requireChildView(view, ViewIds.frameAvatarPng),
                  requireChildView(view, ViewIds.frameAvatarSvga),
                  requireChildView(view, ViewIds.icRole),
                  requireChildView(view, ViewIds.imgCircleSinger),
                  requireChildView(view, ViewIds.imgCircleSinger2),
                  requireChildView(view, ViewIds.imgNoSinger),
                  requireChildView(view, ViewIds.imvHeart),
                  requireChildView(view, ViewIds.lnNoSinger),
                  requireChildView(view, ViewIds.lnShowTime),
                  requireChildView(view, ViewIds.lnSinger1),
                  requireChildView(view, ViewIds.lnSinger2),
                  requireChildView(view, ViewIds.lottieHeart),
                  requireChildView(view, ViewIds.lottieLiveSinger1),
                  requireChildView(view, ViewIds.lottieLiveSinger2),
                  requireChildView(view, ViewIds.lottieRipple),
                  requireChildView(view, ViewIds.lottieRippleSingle1),
                  requireChildView(view, ViewIds.nameSinger),
                  requireChildView(view, ViewIds.nameSinger2),
                  requireChildView(view, ViewIds.rippleSVGA1),
                  requireChildView(view, ViewIds.rlHeart),
                  requireChildView(view, ViewIds.rlLiveTwoSinger),
                  requireChildView(view, ViewIds.rlLiveUser1),
                  requireChildView(view, ViewIds.rlLiveUser2),
                  requireChildView(view, ViewIds.rlNoSinger),
                  requireChildView(view, ViewIds.rlStageLiveRoom),
                  requireChildView(view, ViewIds.rlUserLive),
            )
        }
    }
}
