/*
 * Binds view_record_mp4, whose views are inflated straight into a parent supplied by the caller
 * instead of being returned under a root of their own. inflate adds them to the parent and then
 * runs bind on that parent. The binding's root is therefore the parent, and the five children are
 * found among its descendants: an ImageView, two ProgressBars, a RelativeLayout and a
 * StyledPlayerView.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.exoplayer2.ui.StyledPlayerView
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

/**
 * rootView is typed View rather than a layout class because it is whatever container the views
 * were inflated into.
 */
class ViewRecordMp4Binding private constructor(
    private val rootView: View,
    val avatarSong: ImageView,
    val progressBarRecord: ProgressBar,
    val progressLoadingVideo: ProgressBar,
    val rlMp4View: RelativeLayout,
    val youtubePlayer: StyledPlayerView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {

        @JvmStatic
        fun bind(rootView: View): ViewRecordMp4Binding {
            // Each required child view is looked up by ID; a missing one throws.
            val viewBinding = ViewRecordMp4Binding(
                avatarSong = ViewBindings.findChildViewById(rootView, ViewIds.avatarSong) as ImageView? ?: run {
                    val resName = rootView.resources.getResourceName(ViewIds.avatarSong)
                    throw NullPointerException("Missing required view with ID: ".plus(resName))
                }, progressBarRecord = ViewBindings.findChildViewById(rootView, ViewIds.progressBarRecord) as ProgressBar? ?: run {
                    val resName = rootView.resources.getResourceName(ViewIds.progressBarRecord)
                    throw NullPointerException("Missing required view with ID: ".plus(resName))
                }, progressLoadingVideo = ViewBindings.findChildViewById(rootView, ViewIds.progressLoadingVideo) as ProgressBar?
                    ?: run {
                        val resName = rootView.resources.getResourceName(ViewIds.progressLoadingVideo)
                        throw NullPointerException("Missing required view with ID: ".plus(resName))
                    }, rlMp4View = ViewBindings.findChildViewById(rootView, ViewIds.rlMp4View) as RelativeLayout? ?: run {
                    val resName = rootView.resources.getResourceName(ViewIds.rlMp4View)
                    throw NullPointerException("Missing required view with ID: ".plus(resName))
                }, youtubePlayer = ViewBindings.findChildViewById(rootView, ViewIds.youtubePlayer) as StyledPlayerView? ?: run {
                    val resName = rootView.resources.getResourceName(ViewIds.youtubePlayer)
                    throw NullPointerException("Missing required view with ID: ".plus(resName))
                }, rootView = rootView)

            return viewBinding
        }

        /**
         * Only this overload exists; there is no detached inflation and no attach flag.
         */
        @JvmStatic
        fun inflate(layoutInflater: LayoutInflater, parent: ViewGroup?): ViewRecordMp4Binding {
            // A null parent throws NullPointerException with the message parent before anything is
            // inflated.
            if (parent == null) {
                throw NullPointerException("parent")
            }
            // Called without an attachToRoot argument and with a non-null parent, inflate attaches
            // the inflated views to parent; the return value is not needed.
            layoutInflater.inflate(LayoutIds.view_record_mp4, parent)
            // ViewBindings.findChildViewById walks the parent's children in order and returns the
            // first match. Views the parent held before inflation are therefore searched too, and
            // an earlier view with the same ID would be bound instead.
            return bind(parent)
        }
    }
}
