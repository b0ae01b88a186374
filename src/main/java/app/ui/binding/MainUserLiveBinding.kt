/*
 * Binds the user live view, a <merge> layout. inflate adds the layout's views into a parent the
 * caller supplies; among them are an ExoPlayer StyledPlayerView, a ProgressBar, a LyricView and a
 * plain View. bind then finds all six fields there, and the parent is kept as root.
 * LiveViewBinding is a typealias for this class, so both names share these factories and fields.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.exoplayer2.ui.StyledPlayerView
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.LyricView
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.R.layout as LayoutIds

/**
 * Binding for LayoutIds.view_main_user_live, a <merge> layout: inflate adds its views to the given parent, which
 * is also the root.
 */
class MainUserLiveBinding private constructor(
    private val rootView: View,
    @JvmField val rlBeatVideo: RelativeLayout,
    @JvmField val youtubePlayer: StyledPlayerView,
    @JvmField val progressLoadingVideo: ProgressBar,
    @JvmField val rlBeatLyric: RelativeLayout,
    @JvmField val lyricView: LyricView,
    @JvmField val vLyricTransparent: View
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): MainUserLiveBinding {
            // Rejected before inflating, because a <merge> layout has no root of its own to fall
            // back on.
            if (parent == null) throw NullPointerException("parent")
            inflater.inflate(LayoutIds.view_main_user_live, parent)
            // bind searches all of parent's children, including any added before this call, and
            // takes the first match for each id.
            return bind(parent)
        }

        @JvmStatic
        fun bind(view: View): MainUserLiveBinding {
            val rlBeatVideo = ViewBindings.findChildViewById<RelativeLayout>(view, ViewIds.rlBeatVideo)
                ?: missing(view, ViewIds.rlBeatVideo)
            val youtubePlayer = ViewBindings.findChildViewById<StyledPlayerView>(view, ViewIds.youtubePlayer)
                ?: missing(view, ViewIds.youtubePlayer)
            val progressLoadingVideo = ViewBindings.findChildViewById<ProgressBar>(view, ViewIds.progressLoadingVideo)
                ?: missing(view, ViewIds.progressLoadingVideo)
            val rlBeatLyric = ViewBindings.findChildViewById<RelativeLayout>(view, ViewIds.rlBeatLyric)
                ?: missing(view, ViewIds.rlBeatLyric)
            val lyricView = ViewBindings.findChildViewById<LyricView>(view, ViewIds.lyricView)
                ?: missing(view, ViewIds.lyricView)
            // vLyricTransparent is typed as plain View, so any view class under that id is
            // accepted.
            val vLyricTransparent = ViewBindings.findChildViewById<View>(view, ViewIds.vLyricTransparent)
                ?: missing(view, ViewIds.vLyricTransparent)
            // No cast here: the root stays a plain View because it is the caller's parent,
            // whatever its type.
            return MainUserLiveBinding(view, rlBeatVideo, youtubePlayer, progressLoadingVideo, rlBeatLyric, lyricView, vLyricTransparent)
        }

        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
