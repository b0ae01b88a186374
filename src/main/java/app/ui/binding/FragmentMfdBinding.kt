/*
 * Binds the fragment_mfd layout: a RelativeLayout root with a RecyclerView and a reset TextView
 * inside it. inflate creates the tree and passes it to bind. bind casts the root and looks up the
 * two children by ID, failing with NullPointerException if either is absent.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

 class FragmentMfdBinding private constructor(
    private val rootView: RelativeLayout,
    @JvmField val contentView: RelativeLayout,
    @JvmField val listView1: RecyclerView,
    @JvmField val resetButton: TextView
) : ViewBinding {

    override fun getRoot(): RelativeLayout {
        return rootView
    }

    companion object {
        @JvmStatic
        fun inflate(layoutInflater: LayoutInflater): FragmentMfdBinding {
            // Delegates with no parent, so the root has no layout params from a container and
            // stays unattached.
            return inflate(layoutInflater, null, false)
        }

        @JvmStatic
        fun inflate(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, attachToParent: Boolean): FragmentMfdBinding {
            val inflate = layoutInflater.inflate(LayoutIds.fragment_mfd, viewGroup, false)
            if (attachToParent) {
                // Reached only when attachToParent is true. A null viewGroup then throws
                // NullPointerException.
                viewGroup!!.addView(inflate)
            }
            return bind(inflate)
        }

        @JvmStatic
        fun bind(view: View): FragmentMfdBinding {
            // Reports the first required view that could not be found
            fun missingView(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            // contentView is the root itself rather than a descendant found by ID, so both
            // constructor arguments are the same RelativeLayout object. Only listView1 and
            // resetButton are looked up, in that order. A missing listView1 is reported even if
            // resetButton is also missing.
            val relativeLayout = view as RelativeLayout
            return FragmentMfdBinding(
                relativeLayout,
                relativeLayout,
                ViewBindings.findChildViewById(view, ViewIds.listView1) as RecyclerView? ?: missingView(ViewIds.listView1),
                ViewBindings.findChildViewById(view, ViewIds.resetButton) as TextView? ?: missingView(ViewIds.resetButton)
            )
        }
    }
}
