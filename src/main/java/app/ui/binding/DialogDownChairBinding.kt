/*
 * Wraps the dialog_down_chair layout so callers reach its root LinearLayout and two TextViews as
 * typed properties. Either inflate overload inflates the layout and passes its root to bind. bind
 * resolves the children by ID and builds the object. bind can also be called on its own with a
 * view that was already inflated elsewhere.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

/**
 * Only bind can create an instance, so every property refers to a view that was found and cast
 * successfully when the binding was made.
 */
class DialogDownChairBinding private constructor(
    private val rootView: LinearLayout,
    val tvCancel: TextView,
    val tvChair: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {

        @JvmStatic
        fun bind(rootView: View): DialogDownChairBinding {
            // Each required child view is looked up by ID; a missing one throws.
            val viewBinding = DialogDownChairBinding(
                tvCancel = ViewBindings.findChildViewById(rootView, ViewIds.tvCancel) as TextView? ?: run {
                    // getResourceName turns the integer ID into its full resource name, so the
                    // exception message names the view that is missing rather than a bare number.
                    val resName = rootView.resources.getResourceName(ViewIds.tvCancel)
                    throw NullPointerException("Missing required view with ID: ".plus(resName))
                }, tvChair = ViewBindings.findChildViewById(rootView, ViewIds.tvChair) as TextView? ?: run {
                    val resName = rootView.resources.getResourceName(ViewIds.tvChair)
                    throw NullPointerException("Missing required view with ID: ".plus(resName))
                }, rootView = rootView as LinearLayout)

            return viewBinding
        }

        @JvmStatic
        fun inflate(layoutInflater: LayoutInflater): DialogDownChairBinding {
            // A null parent means the root's own layout_* attributes get no parent to build layout
            // params from, and the view stays detached.
            return inflate(layoutInflater, null, false)
        }

        @JvmStatic
        fun inflate(layoutInflater: LayoutInflater, parent: ViewGroup?, isAttachToParent: Boolean) =
            layoutInflater.inflate(LayoutIds.dialog_down_chair, parent, false).also {
                if (isAttachToParent) parent!!.addView(it)
            }.run { bind(this) }
    }
}
