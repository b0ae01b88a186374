/*
 * Binds the comment list view, whose layout is a <merge>. inflate adds its RecyclerView and
 * new-comment TextView straight into a parent the caller supplies, and bind then finds them among
 * that parent's children. The parent becomes the binding's root, so the binding owns no container
 * of its own.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.R.layout as LayoutIds

/**
 * Binding for LayoutIds.view_list_comment, a <merge> layout: inflate adds its views to the given parent, which
 * is also the root.
 */
class ListCommentViewBinding private constructor(
    private val rootView: View,
    @JvmField val rcvComment: RecyclerView,
    @JvmField val tvNewComment: TextView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): ListCommentViewBinding {
            // A merge layout cannot inflate without a parent, so null is rejected up front with a
            // NullPointerException naming parent.
            if (parent == null) throw NullPointerException("parent")
            // The two-argument inflate attaches to parent, which a <merge> root requires. The
            // parent it returns is not needed, since parent is already in hand.
            inflater.inflate(LayoutIds.view_list_comment, parent)
            return bind(parent)
        }

        @JvmStatic
        fun bind(view: View): ListCommentViewBinding {
            val rcvComment = ViewBindings.findChildViewById<RecyclerView>(view, ViewIds.rcvComment)
                ?: missing(view, ViewIds.rcvComment)
            val tvNewComment = ViewBindings.findChildViewById<TextView>(view, ViewIds.tvNewComment)
                ?: missing(view, ViewIds.tvNewComment)
            return ListCommentViewBinding(view, rcvComment, tvNewComment)
        }

        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
