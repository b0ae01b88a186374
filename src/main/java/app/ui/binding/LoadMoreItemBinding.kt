/*
 * Binds the load-more row. inflate builds LayoutIds.item_load_more, and bind finds the inner
 * RelativeLayout rlLoadmore and a ProgressBar, keeping them with the outer RelativeLayout root.
 * The three references are fixed when the binding is built.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.R.layout as LayoutIds

/**
 * Binding for LayoutIds.item_load_more. Every field is a required view: bind throws NullPointerException
 * naming the first id it cannot find.
 */
class LoadMoreItemBinding private constructor(
    private val rootView: RelativeLayout,
    @JvmField val rlLoadmore: RelativeLayout,
    @JvmField val progressLoadMore: ProgressBar
) : ViewBinding {

    override fun getRoot(): RelativeLayout = rootView

    companion object {
        /**
         * Shorthand for inflating with no parent and no attaching, so the root's own layout_
         * attributes are not turned into layout params.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LoadMoreItemBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LoadMoreItemBinding {
            // Inflated detached, so bind always gets the layout's own root; attached by hand on request.
            val root = inflater.inflate(LayoutIds.item_load_more, parent, false)
            // Only reached when attachToParent is true; parent must then be non-null or the !!
            // throws.
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): LoadMoreItemBinding {
            // rlLoadmore must be a descendant separate from the root, since the search never
            // matches the root view itself.
            val rlLoadmore = ViewBindings.findChildViewById<RelativeLayout>(view, ViewIds.rlLoadmore)
                ?: missing(view, ViewIds.rlLoadmore)
            val progressLoadMore = ViewBindings.findChildViewById<ProgressBar>(view, ViewIds.progressLoadMore)
                ?: missing(view, ViewIds.progressLoadMore)
            return LoadMoreItemBinding(view as RelativeLayout, rlLoadmore, progressLoadMore)
        }

        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
