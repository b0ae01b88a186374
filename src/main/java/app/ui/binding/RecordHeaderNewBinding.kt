/*
 * Binds a second recording header into a caller-supplied parent. It has the same twelve toolbar
 * views as RecordHeaderBinding plus six more: a full-screen icon row and audio and video
 * preparation views. inflate adds the layout's views into parent and binds parent itself, so the
 * binding's root is that parent. bind resolves all eighteen ids in order and throws
 * NullPointerException naming the first one missing, so a returned binding always holds every
 * view.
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
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.VolumeBeatMax

/**
 * Properties mirror their ids in camel case. imvPrepAudio, imvPrepVideo, lnSelectPrepeRecord and
 * tvSongName come from snake-case ids. Name prefixes do not always match the declared types, for
 * example tvDot is an ImageView and lnFullScreen a RelativeLayout, so rely on the types shown.
 */
class RecordHeaderNewBinding private constructor(
    private val rootView: View,
    val btnEditLyric: ImageView,
    val imgIconBack: ImageView,
    val imgIconOutFullScreen: ImageView,
    val imvPrepAudio: ImageView,
    val imvPrepVideo: ImageView,
    val lnBack: LinearLayout,
    val lnFullScreen: RelativeLayout,
    val lnIconFullScreen: LinearLayout,
    val lnSelectPrepeRecord: LinearLayout,
    val lnTvRecord: LinearLayout,
    val lnType: RelativeLayout,
    val rlPrepRecordAudio: RelativeLayout,
    val rlPrepRecordVideo: RelativeLayout,
    val rlToolbar: RelativeLayout,
    val tvDot: ImageView,
    val tvRecord: TextView,
    val tvSongName: TextView,
    val volumeMicView: VolumeBeatMax,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Requires a parent because the two-argument inflate attaches the views to it, and the
         * binding is built on that parent rather than on a separate root. Null is therefore
         * rejected before any inflation. Calling this twice on one parent adds the views twice,
         * and each lookup then returns the first match among parent's children.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): RecordHeaderNewBinding {
            if (parent == null) {
                throw NullPointerException("parent")
            }
            inflater.inflate(LayoutIds.view_record_header_new, parent)
            return bind(parent)
        }

        /**
         * bind works on any view, not only one produced by inflate. The root is not cast, so it
         * only needs to be a view group whose children contain these ids. A view with no children
         * finds nothing and fails on the first lookup.
         */
        fun bind(view: View): RecordHeaderNewBinding {
            val btnEditLyric =
                ViewBindings.findChildViewById(view, ViewIds.btnEditLyric) as ImageView?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.btnEditLyric))
            val imgIconBack =
                ViewBindings.findChildViewById(view, ViewIds.imgIconBack) as ImageView?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.imgIconBack))
            val imgIconOutFullScreen =
                ViewBindings.findChildViewById(view, ViewIds.imgIconOutFullScreen) as ImageView?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.imgIconOutFullScreen))
            // This lookup and the next use snake-case ids, so each id is spelled differently from
            // the property it fills.
            val imvPrepAudio =
                ViewBindings.findChildViewById(view, ViewIds.imv_prep_audio) as ImageView?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.imv_prep_audio))
            val imvPrepVideo =
                ViewBindings.findChildViewById(view, ViewIds.imv_prep_video) as ImageView?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.imv_prep_video))
            val lnBack =
                ViewBindings.findChildViewById(view, ViewIds.lnBack) as LinearLayout?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.lnBack))
            val lnFullScreen =
                ViewBindings.findChildViewById(view, ViewIds.lnFullScreen) as RelativeLayout?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.lnFullScreen))
            // lnIconFullScreen is looked up separately from lnFullScreen and imgIconOutFullScreen,
            // so the layout must provide all three ids.
            val lnIconFullScreen =
                ViewBindings.findChildViewById(view, ViewIds.lnIconFullScreen) as LinearLayout?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.lnIconFullScreen))
            // The property keeps the id's own spelling, converted only to camel case.
            val lnSelectPrepeRecord =
                ViewBindings.findChildViewById(view, ViewIds.ln_select_prepe_record) as LinearLayout?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.ln_select_prepe_record))
            val lnTvRecord =
                ViewBindings.findChildViewById(view, ViewIds.lnTvRecord) as LinearLayout?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.lnTvRecord))
            val lnType =
                ViewBindings.findChildViewById(view, ViewIds.lnType) as RelativeLayout?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.lnType))
            // Both preparation containers are cast to RelativeLayout. A different view type under
            // these ids fails with ClassCastException instead of the missing-id error.
            val rlPrepRecordAudio =
                ViewBindings.findChildViewById(view, ViewIds.rlPrepRecordAudio) as RelativeLayout?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.rlPrepRecordAudio))
            val rlPrepRecordVideo =
                ViewBindings.findChildViewById(view, ViewIds.rlPrepRecordVideo) as RelativeLayout?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.rlPrepRecordVideo))
            val rlToolbar =
                ViewBindings.findChildViewById(view, ViewIds.rlToolbar) as RelativeLayout?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.rlToolbar))
            val tvDot =
                ViewBindings.findChildViewById(view, ViewIds.tvDot) as ImageView?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.tvDot))
            val tvRecord =
                ViewBindings.findChildViewById(view, ViewIds.tvRecord) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.tvRecord))
            val tvSongName =
                ViewBindings.findChildViewById(view, ViewIds.tv_song_name) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.tv_song_name))
            // The volume view is cast to VolumeBeatMax, so the layout must use that class, or a
            // subclass of it, under this id.
            val volumeMicView =
                ViewBindings.findChildViewById(view, ViewIds.volumeMicView) as VolumeBeatMax?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.volumeMicView))
            // All eighteen views are passed by name. The root is kept uncast as a View, so getRoot
            // returns the parent when the binding came from inflate.
            return RecordHeaderNewBinding(
                rootView = view,
                btnEditLyric = btnEditLyric,
                imgIconBack = imgIconBack,
                imgIconOutFullScreen = imgIconOutFullScreen,
                imvPrepAudio = imvPrepAudio,
                imvPrepVideo = imvPrepVideo,
                lnBack = lnBack,
                lnFullScreen = lnFullScreen,
                lnIconFullScreen = lnIconFullScreen,
                lnSelectPrepeRecord = lnSelectPrepeRecord,
                lnTvRecord = lnTvRecord,
                lnType = lnType,
                rlPrepRecordAudio = rlPrepRecordAudio,
                rlPrepRecordVideo = rlPrepRecordVideo,
                rlToolbar = rlToolbar,
                tvDot = tvDot,
                tvRecord = tvRecord,
                tvSongName = tvSongName,
                volumeMicView = volumeMicView,
            )
        }
    }
}
