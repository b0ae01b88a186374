/*
 * Binds the dialog_user_live_duet layout, exposing a content LinearLayout, a NestedScrollView and
 * a RecyclerView under a root LinearLayout. The companion inflates the layout and hands its root
 * to bind. bind resolves the three children and fails fast with a named NullPointerException if
 * any of them is absent, so a constructed binding never holds a null view.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

/**
 * The private constructor keeps creation inside bind; the type of each property matches the cast
 * performed there.
 */
class DialogUserLiveDuetBinding private constructor(
    private val rootView: LinearLayout,
    val lnContent: LinearLayout,
    val nsUserDuet: NestedScrollView,
    val rvUserDuet: RecyclerView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {

        /**
         * bind does not inflate anything. It expects a view whose subtree carries all three IDs
         * and which is itself a LinearLayout, such as the root returned by inflating this layout.
         */
        @JvmStatic
        fun bind(rootView: View): DialogUserLiveDuetBinding {
            // Each required child view is looked up by ID; a missing one throws.
            val viewBinding = DialogUserLiveDuetBinding(
                lnContent = ViewBindings.findChildViewById(rootView, ViewIds.lnContent) as LinearLayout? ?: run {
                    val resName = rootView.resources.getResourceName(ViewIds.lnContent)
                    throw NullPointerException("Missing required view with ID: ".plus(resName))
                }, nsUserDuet = ViewBindings.findChildViewById(rootView, ViewIds.nsUserDuet) as NestedScrollView? ?: run {
                    // The NestedScrollView is required as its own view, so it must carry the
                    // nsUserDuet ID even when only the RecyclerView is used.
                    val resName = rootView.resources.getResourceName(ViewIds.nsUserDuet)
                    throw NullPointerException("Missing required view with ID: ".plus(resName))
                }, rvUserDuet = ViewBindings.findChildViewById(rootView, ViewIds.rvUserDuet) as RecyclerView? ?: run {
                    val resName = rootView.resources.getResourceName(ViewIds.rvUserDuet)
                    throw NullPointerException("Missing required view with ID: ".plus(resName))
                }, rootView = rootView as LinearLayout)

            return viewBinding
        }

        @JvmStatic
        fun inflate(layoutInflater: LayoutInflater): DialogUserLiveDuetBinding {
            return inflate(layoutInflater, null, false)
        }

        @JvmStatic
        fun inflate(layoutInflater: LayoutInflater, parent: ViewGroup?, isAttachToParent: Boolean) =
            layoutInflater.inflate(LayoutIds.dialog_user_live_duet, parent, false).also {
                // With isAttachToParent false the view is returned detached, and the caller must
                // add it to a container itself.
                if (isAttachToParent) parent!!.addView(it)
            }.run { bind(this) }
    }
}
