/*
 * Wraps one inflated row layout and exposes its child views as typed fields, so callers skip
 * repeated lookups. Both inflate overloads end in bind, which resolves every required child from
 * the layout root. A missing child makes bind throw. The root ConstraintLayout is also exposed as
 * rlUserOnline.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

/**
 * Every field is set once in bind and never changes, so a binding stays tied to the one inflated
 * view it was built from.
 */
class DownloadingBeatItemBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val icDelete: ImageView,
    @JvmField val lnDelete: LinearLayout,
    @JvmField val progressBar: ProgressBar,
    @JvmField val rlUserOnline: ConstraintLayout,
    @JvmField val thumbnail: ImageView,
    @JvmField val tvSingerName: TextView,
    @JvmField val tvSongName: TextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DownloadingBeatItemBinding {
            // With no parent and no attaching, the row comes back detached, and the caller must
            // add getRoot() to a container.
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            attachToParent: Boolean,
        ): DownloadingBeatItemBinding {
            // Inflating with attachToRoot false returns the layout's own root rather than the
            // parent, so bind gets the row itself; the parent, if given, still supplies layout
            // params.
            val root = inflater.inflate(LayoutIds.item_dialog_downloading_beat, parent, false)
            if (attachToParent) {
                // If attachToParent is true while parent is null, this throws a
                // NullPointerException before any view is bound.
                parent!!.addView(root)
            }
            return bind(root)
        }

        // Looks up a required child view; throws when the layout lacks it.
        private inline fun <reified T : View> requireChildView(view: View, id: Int): T {
            // The cast is unchecked only for null; a found view of another class than T throws
            // ClassCastException here.
            val child = ViewBindings.findChildViewById(view, id) as T?
            if (child != null) {
                return child
            }
            // The resource name turns a bare integer id into a readable name in the exception
            // message.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        @JvmStatic
        fun bind(view: View): DownloadingBeatItemBinding {
            val icDelete = requireChildView<ImageView>(view, ViewIds.ic_delete)
            val lnDelete = requireChildView<LinearLayout>(view, ViewIds.lnDelete)
            val progressBar = requireChildView<ProgressBar>(view, ViewIds.progressBar)
            // The root is not looked up by id; it is cast directly, and this throws if the layout
            // root is not a ConstraintLayout. The same object fills both rootView and
            // rlUserOnline.
            val rlUserOnlineView = view as ConstraintLayout
            return DownloadingBeatItemBinding(
                rlUserOnlineView,
                icDelete,
                lnDelete,
                progressBar,
                rlUserOnlineView,
                requireChildView(view, ViewIds.thumbnail),
                requireChildView(view, ViewIds.tvSingerName),
                requireChildView(view, ViewIds.tvSongName),
            )
        }
    }
}
