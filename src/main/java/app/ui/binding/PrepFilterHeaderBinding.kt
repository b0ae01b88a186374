/*
 * Inflates a header with beauty and filter tabs into a given parent and binds its six children.
 * After inflation the root is the parent, and any missing child makes bind throw.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

class PrepFilterHeaderBinding private constructor(
    private val rootView: View,
    @JvmField val lnSelectPrepBeauty: LinearLayout,
    @JvmField val lnSelectPrepFilter: LinearLayout,
    @JvmField val lnTabBeauty: LinearLayout,
    @JvmField val lnTabFilter: LinearLayout,
    @JvmField val tvPrepBeauty: TextView,
    @JvmField val tvPrepFilter: TextView,
) : ViewBinding {
    /**
     * This returns the parent given to inflate, not a view created from the layout.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): PrepFilterHeaderBinding {
            // A null parent is rejected because the layout must be attached during inflation and
            // the lookups then run under that parent.
            if (parent == null) {
                throw NullPointerException("parent")
            }
            // Because the layout is attached to parent, its children become descendants of parent,
            // and bind(parent) finds them there.
            inflater.inflate(LayoutIds.view_header_dialog_prep_record_filter_sticker, parent)
            return bind(parent)
        }

        // Looks up a required child view; throws when the layout lacks it.
        private inline fun <reified T : View> requireChildView(view: View, id: Int): T {
            val child = ViewBindings.findChildViewById(view, id) as T?
            if (child != null) {
                return child
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        @JvmStatic
        fun bind(view: View): PrepFilterHeaderBinding {
            // Argument order sets each inferred view type, four LinearLayouts followed by two
            // TextViews; reordering the ids would cause ClassCastException.
            return PrepFilterHeaderBinding(
                view,
                requireChildView(view, ViewIds.lnSelectPrepBeauty),
                requireChildView(view, ViewIds.lnSelectPrepFilter),
                requireChildView(view, ViewIds.lnTabBeauty),
                requireChildView(view, ViewIds.lnTabFilter),
                requireChildView(view, ViewIds.tvPrepBeauty),
                requireChildView(view, ViewIds.tvPrepFilter),
            )
        }
    }
}
