/*
 * Binds a recording header into a caller-supplied parent: a toolbar with back, full-screen,
 * edit-lyric, record label, song name and microphone volume views. inflate adds the layout's views
 * into parent and binds parent itself, so the parent becomes the root and all twelve ids must be
 * found beneath it. bind can also be used alone on any view group whose children already hold
 * these ids. The first missing id stops binding with a NullPointerException, so later lookups
 * never run and no partial binding is returned.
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
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.VolumeBeatMax as VolumeBeat

/**
 * Property names follow their ids. Some name prefixes differ from the declared view types, for
 * example tvDot is an ImageView and lnFullScreen a RelativeLayout, so go by the types.
 * volumeMicView is a VolumeBeatMax under the local alias VolumeBeat.
 */
class RecordHeaderBinding private constructor(
    private val rootView: View,
    val btnEditLyric: ImageView,
    val imgIconBack: ImageView,
    val imgIconOutFullScreen: ImageView,
    val lnBack: LinearLayout,
    val lnFullScreen: RelativeLayout,
    val lnTvRecord: LinearLayout,
    val lnType: RelativeLayout,
    val rlToolbar: RelativeLayout,
    val tvDot: ImageView,
    val tvRecord: TextView,
    val tvSongName: TextView,
    val volumeMicView: VolumeBeat,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * parent is required because the two-argument inflate attaches the inflated views to it
         * and binding then runs on it. A null parent is rejected with NullPointerException before
         * anything is inflated.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): RecordHeaderBinding {
            if (parent == null) {
                throw NullPointerException("parent")
            }
            inflater.inflate(LayoutIds.view_record_header, parent)
            return bind(parent)
        }

        /**
         * Lookups run in declaration order, and each result is cast to its declared type. A view
         * found under an id but of another type fails the cast with ClassCastException rather than
         * the missing-id error.
         */
        fun bind(view: View): RecordHeaderBinding {
            val btnEditLyric =
                ViewBindings.findChildViewById(view, ViewIds.btnEditLyric) as ImageView?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.btnEditLyric))
            val imgIconBack =
                ViewBindings.findChildViewById(view, ViewIds.imgIconBack) as ImageView?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.imgIconBack))
            val imgIconOutFullScreen =
                ViewBindings.findChildViewById(view, ViewIds.imgIconOutFullScreen) as ImageView?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.imgIconOutFullScreen))
            val lnBack =
                ViewBindings.findChildViewById(view, ViewIds.lnBack) as LinearLayout?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.lnBack))
            val lnFullScreen =
                ViewBindings.findChildViewById(view, ViewIds.lnFullScreen) as RelativeLayout?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.lnFullScreen))
            val lnTvRecord =
                ViewBindings.findChildViewById(view, ViewIds.lnTvRecord) as LinearLayout?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.lnTvRecord))
            val lnType =
                ViewBindings.findChildViewById(view, ViewIds.lnType) as RelativeLayout?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.lnType))
            val rlToolbar =
                ViewBindings.findChildViewById(view, ViewIds.rlToolbar) as RelativeLayout?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.rlToolbar))
            val tvDot =
                ViewBindings.findChildViewById(view, ViewIds.tvDot) as ImageView?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.tvDot))
            val tvRecord =
                ViewBindings.findChildViewById(view, ViewIds.tvRecord) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.tvRecord))
            // The id here is snake case, unlike the others, while the property filled from it is
            // camel case.
            val tvSongName =
                ViewBindings.findChildViewById(view, ViewIds.tv_song_name) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.tv_song_name))
            // The custom volume view is looked up like the platform widgets, so it must sit among
            // the root's children under this id.
            val volumeMicView =
                ViewBindings.findChildViewById(view, ViewIds.volumeMicView) as VolumeBeat?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.volumeMicView))
            // The root is stored as passed, without a cast; for a binding made by inflate, it is
            // the parent.
            return RecordHeaderBinding(
                rootView = view,
                btnEditLyric = btnEditLyric,
                imgIconBack = imgIconBack,
                imgIconOutFullScreen = imgIconOutFullScreen,
                lnBack = lnBack,
                lnFullScreen = lnFullScreen,
                lnTvRecord = lnTvRecord,
                lnType = lnType,
                rlToolbar = rlToolbar,
                tvDot = tvDot,
                tvRecord = tvRecord,
                tvSongName = tvSongName,
                volumeMicView = volumeMicView,
            )
        }
    }
}
