/*
 * Gives typed access to the dialog_download_beat layout: a root LinearLayout that holds two
 * LinearLayouts, a RecyclerView and two TextViews. A caller can inflate through the companion, or
 * pass a root view that was already created to bind. In both cases bind is the only way an
 * instance is made, and it throws before construction if any child is absent.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

/**
 * Each property holds the view found under its ID in bind; rvDownloadingBeat is looked up under
 * rv_downloading_beat, while the other IDs match their property names.
 */
class DialogDownloadBeatBinding private constructor(
    private val rootView: LinearLayout,
    val lnContent: LinearLayout,
    val lnHeader: LinearLayout,
    val rvDownloadingBeat: RecyclerView,
    val tvNumberOfDownloadingBeat: TextView,
    val tvSelectSong: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {

        @JvmStatic
        fun bind(rootView: View): DialogDownloadBeatBinding {
            // Each required child view is looked up by ID; a missing one throws.
            val viewBinding = DialogDownloadBeatBinding(
                lnContent = ViewBindings.findChildViewById(rootView, ViewIds.lnContent) as LinearLayout? ?: run {
                    // This branch runs only when the lookup returns null; a view that exists under
                    // the ID but has another type fails the nullable cast with ClassCastException
                    // instead.
                    val resName = rootView.resources.getResourceName(ViewIds.lnContent)
                    throw NullPointerException("Missing required view with ID: ".plus(resName))
                }, lnHeader = ViewBindings.findChildViewById(rootView, ViewIds.lnHeader) as LinearLayout? ?: run {
                    val resName = rootView.resources.getResourceName(ViewIds.lnHeader)
                    throw NullPointerException("Missing required view with ID: ".plus(resName))
                }, rvDownloadingBeat = ViewBindings.findChildViewById(rootView, ViewIds.rv_downloading_beat) as RecyclerView? ?: run {
                    val resName = rootView.resources.getResourceName(ViewIds.rv_downloading_beat)
                    throw NullPointerException("Missing required view with ID: ".plus(resName))
                }, tvNumberOfDownloadingBeat = ViewBindings.findChildViewById(rootView, ViewIds.tvNumberOfDownloadingBeat) as TextView?
                    ?: run {
                        val resName = rootView.resources.getResourceName(ViewIds.tvNumberOfDownloadingBeat)
                        throw NullPointerException("Missing required view with ID: ".plus(resName))
                    }, tvSelectSong = ViewBindings.findChildViewById(rootView, ViewIds.tvSelectSong) as TextView? ?: run {
                    val resName = rootView.resources.getResourceName(ViewIds.tvSelectSong)
                    throw NullPointerException("Missing required view with ID: ".plus(resName))
                }, rootView = rootView as LinearLayout)

            // Kotlin evaluates the named arguments in the order written, so all five lookups run
            // before the root is cast to LinearLayout. A root of another type throws
            // ClassCastException only after they all succeed.
            return viewBinding
        }

        @JvmStatic
        fun inflate(layoutInflater: LayoutInflater): DialogDownloadBeatBinding {
            return inflate(layoutInflater, null, false)
        }

        @JvmStatic
        fun inflate(layoutInflater: LayoutInflater, parent: ViewGroup?, isAttachToParent: Boolean) =
            layoutInflater.inflate(LayoutIds.dialog_download_beat, parent, false).also {
                // The layout is inflated with attachToRoot false, so inflate returns the layout's
                // own root and parent only supplies layout params. The view is then added by hand,
                // and parent!! throws NullPointerException if attaching is requested with a null
                // parent.
                if (isAttachToParent) parent!!.addView(it)
            }.run { bind(this) }
    }
}
