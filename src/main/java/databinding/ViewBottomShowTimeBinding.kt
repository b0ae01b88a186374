/*
 * Binds the bottom bar of a show-time screen from a <merge> layout. inflate appends the layout's
 * views to the given parent, then bind finds the nine required views beneath that parent, and the
 * parent becomes the root. The binding holds buttons, a song count, an SVGA ripple and a Lottie
 * ripple, a progress bar and a list. Each is only a reference, so showing, hiding or filling them
 * is left to the caller.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.opensource.svgaplayer.SVGAImageView
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.R.layout as LayoutIds

/**
 * Binding for LayoutIds.view_bottom_show_time, a <merge> layout: inflate adds its views to the given parent, which
 * is also the root.
 */
class ViewBottomShowTimeBinding private constructor(
    private val rootView: View,
    @JvmField val btnSeatMC: ImageView,
    @JvmField val rippleMc: SVGAImageView,
    @JvmField val lottieRippleMc: LottieAnimationView,
    @JvmField val btnOrderSong: ImageView,
    @JvmField val tvNumOfSongs: TextView,
    @JvmField val btnListSongs: ImageView,
    @JvmField val lnEffect: LinearLayout,
    @JvmField val progressBarPlayer: ProgressBar,
    @JvmField val lvTopUserGiftLive: RecyclerView
) : ViewBinding {

    /**
     * This is the parent passed to inflate or bind, not a view created by this layout.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * The parent cannot be optional here: a <merge> layout needs a container to receive its
         * views.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): ViewBottomShowTimeBinding {
            // Rejects a null parent before inflating, so the thrown message is just "parent".
            if (parent == null) throw NullPointerException("parent")
            // With a non-null parent this call attaches, adding the merged views at the end of the
            // parent's children.
            inflater.inflate(LayoutIds.view_bottom_show_time, parent)
            // The search covers all of the parent's children. If a view that was already there
            // carries one of these ids, it is returned instead of the newly added one.
            return bind(parent)
        }

        @JvmStatic
        fun bind(view: View): ViewBottomShowTimeBinding {
            // Lookups run in field order and throw on the first missing id. Ids after it are not
            // checked.
            val btnSeatMC = ViewBindings.findChildViewById<ImageView>(view, ViewIds.btnSeatMC)
                ?: missing(view, ViewIds.btnSeatMC)
            // rippleMc and lottieRippleMc are separate ids of different animation view types. Both
            // must exist in the tree.
            val rippleMc = ViewBindings.findChildViewById<SVGAImageView>(view, ViewIds.rippleMc)
                ?: missing(view, ViewIds.rippleMc)
            val lottieRippleMc = ViewBindings.findChildViewById<LottieAnimationView>(view, ViewIds.lottieRippleMc)
                ?: missing(view, ViewIds.lottieRippleMc)
            val btnOrderSong = ViewBindings.findChildViewById<ImageView>(view, ViewIds.btnOrderSong)
                ?: missing(view, ViewIds.btnOrderSong)
            val tvNumOfSongs = ViewBindings.findChildViewById<TextView>(view, ViewIds.tvNumOfSongs)
                ?: missing(view, ViewIds.tvNumOfSongs)
            val btnListSongs = ViewBindings.findChildViewById<ImageView>(view, ViewIds.btnListSongs)
                ?: missing(view, ViewIds.btnListSongs)
            val lnEffect = ViewBindings.findChildViewById<LinearLayout>(view, ViewIds.lnEffect)
                ?: missing(view, ViewIds.lnEffect)
            val progressBarPlayer = ViewBindings.findChildViewById<ProgressBar>(view, ViewIds.progressBarPlayer)
                ?: missing(view, ViewIds.progressBarPlayer)
            val lvTopUserGiftLive = ViewBindings.findChildViewById<RecyclerView>(view, ViewIds.lvTopUserGiftLive)
                ?: missing(view, ViewIds.lvTopUserGiftLive)
            // No root cast is needed. The root stays a plain View, so any parent type is accepted.
            return ViewBottomShowTimeBinding(view, btnSeatMC, rippleMc, lottieRippleMc, btnOrderSong, tvNumOfSongs, btnListSongs, lnEffect, progressBarPlayer, lvTopUserGiftLive)
        }

        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
