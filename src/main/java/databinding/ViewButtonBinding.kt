/*
 * Binds the record-screen button bar from a <merge> layout. Its seven views are appended to the
 * parent given to inflate, and that parent becomes the binding's root. bind requires every id and
 * fails on the first one absent. The bar holds three image buttons, an SVGA ripple, two Lottie
 * ripples and a progress bar. Nothing beyond the seven view references and the root is stored.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.opensource.svgaplayer.SVGAImageView
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.R.layout as LayoutIds

/**
 * Binding for LayoutIds.view_button, a <merge> layout: inflate adds its views to the given parent, which
 * is also the root.
 */
class ViewButtonBinding private constructor(
    private val rootView: View,
    @JvmField val ivMC: ImageView,
    @JvmField val rippleMc: SVGAImageView,
    @JvmField val lottieRipple: LottieAnimationView,
    @JvmField val ivSelectSong: ImageView,
    @JvmField val lottieRippleMusic: LottieAnimationView,
    @JvmField val ivEffect: ImageView,
    @JvmField val progressBarPlayer: ProgressBar
) : ViewBinding {

    /**
     * Returns the parent that received the merged views.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): ViewButtonBinding {
            // A null parent throws before inflating, because a <merge> layout has nothing to
            // inflate into on its own.
            if (parent == null) throw NullPointerException("parent")
            // Attaches the merged views to the end of parent's children.
            inflater.inflate(LayoutIds.view_button, parent)
            // Binding the parent means any earlier child holding the same id is found first.
            return bind(parent)
        }

        @JvmStatic
        fun bind(view: View): ViewButtonBinding {
            // Lookups stop at the first missing id. If ivMC and ivEffect are both absent, only
            // ivMC is named.
            val ivMC = ViewBindings.findChildViewById<ImageView>(view, ViewIds.ivMC)
                ?: missing(view, ViewIds.ivMC)
            val rippleMc = ViewBindings.findChildViewById<SVGAImageView>(view, ViewIds.rippleMc)
                ?: missing(view, ViewIds.rippleMc)
            val lottieRipple = ViewBindings.findChildViewById<LottieAnimationView>(view, ViewIds.lottieRipple)
                ?: missing(view, ViewIds.lottieRipple)
            val ivSelectSong = ViewBindings.findChildViewById<ImageView>(view, ViewIds.ivSelectSong)
                ?: missing(view, ViewIds.ivSelectSong)
            val lottieRippleMusic = ViewBindings.findChildViewById<LottieAnimationView>(view, ViewIds.lottieRippleMusic)
                ?: missing(view, ViewIds.lottieRippleMusic)
            val ivEffect = ViewBindings.findChildViewById<ImageView>(view, ViewIds.ivEffect)
                ?: missing(view, ViewIds.ivEffect)
            val progressBarPlayer = ViewBindings.findChildViewById<ProgressBar>(view, ViewIds.progressBarPlayer)
                ?: missing(view, ViewIds.progressBarPlayer)
            // lottieRipple and lottieRippleMusic share a type. Their order here must match the
            // constructor, or the two fields swap views without a compile error.
            return ViewButtonBinding(view, ivMC, rippleMc, lottieRipple, ivSelectSong, lottieRippleMusic, ivEffect, progressBarPlayer)
        }

        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
