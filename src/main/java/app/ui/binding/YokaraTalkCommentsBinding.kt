/*
 * Binds the view_yokara_talk_comments layout, which is inflated straight into a parent that must
 * not be null. That parent becomes the binding root. bind finds a RecyclerView and a TextView by
 * ID among its views, throwing NullPointerException for the first one missing.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

class YokaraTalkCommentsBinding private constructor(
    private val rootView: View,
    @JvmField val lvComment: RecyclerView,
    @JvmField val tvNewComment: TextView
) : ViewBinding {

    override fun getRoot(): View {
        return rootView
    }

    companion object {
        @JvmStatic
        fun inflate(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): YokaraTalkCommentsBinding {
            // Without a parent the layout's views would have no container and the binding no root,
            // so null fails immediately with the message parent.
            if (viewGroup == null) {
                throw NullPointerException("parent")
            }
            // The default attach flag adds the inflated views to viewGroup, and bind then treats
            // viewGroup itself as the root.
            layoutInflater.inflate(LayoutIds.view_yokara_talk_comments, viewGroup)
            return bind(viewGroup)
        }

        @JvmStatic
        fun bind(view: View): YokaraTalkCommentsBinding {
            // Reports the first required view that could not be found
            fun missingView(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            // lvComment is looked up before tvNewComment. A missing lvComment is reported even if
            // both are absent. A RecyclerView-incompatible view under that ID throws
            // ClassCastException.
            val rvComment = ViewBindings.findChildViewById(view, ViewIds.lvComment) as RecyclerView? ?: missingView(ViewIds.lvComment)
            val tvNewComment = ViewBindings.findChildViewById(view, ViewIds.tvNewComment) as TextView? ?: missingView(ViewIds.tvNewComment)
            return YokaraTalkCommentsBinding(view, rvComment, tvNewComment)
        }
    }
}
