/*
 * Binds the top-user dialog layout: a LinearLayout root holding a header section, a content area
 * and a RecyclerView list. The inflate overloads inflate the layout and pass its root to bind.
 * bind resolves each required id, builds a nested binding for the header, and fails with
 * NullPointerException on the first missing id.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

/**
 * header is itself a binding object, so the header's inner views are reached through it rather
 * than as properties here.
 */
class TopUserDialogBinding private constructor(
    private val rootView: LinearLayout,
    val header: TopUserHeaderBinding,
    val listView: RecyclerView,
    val lnContent: LinearLayout,
    val lnHeader: LinearLayout,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): TopUserDialogBinding = inflate(inflater, null, false)

        /**
         * The parent only supplies layout params during inflation. The view is added by addView
         * when attachToParent is true, which requires a non-null parent.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TopUserDialogBinding {
            val root = inflater.inflate(LayoutIds.dialog_top_user_in_liveroom, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        fun bind(view: View): TopUserDialogBinding {
            // The header is found as an untyped View and handed to TopUserHeaderBinding.bind. Only
            // a missing header id raises the error here; any exception thrown inside that bind
            // passes straight through.
            val header =
                ViewBindings.findChildViewById<View>(view, ViewIds.header)?.let { TopUserHeaderBinding.bind(it) }
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.header))
            val listView =
                ViewBindings.findChildViewById(view, ViewIds.listView) as RecyclerView?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.listView))
            val lnContent =
                ViewBindings.findChildViewById(view, ViewIds.lnContent) as LinearLayout?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.lnContent))
            val lnHeader =
                ViewBindings.findChildViewById(view, ViewIds.lnHeader) as LinearLayout?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.lnHeader))
            // The root cast comes last, so a root that is not a LinearLayout fails with
            // ClassCastException only after every child has been found.
            return TopUserDialogBinding(
                rootView = view as LinearLayout,
                header = header,
                listView = listView,
                lnContent = lnContent,
                lnHeader = lnHeader,
            )
        }
    }
}
