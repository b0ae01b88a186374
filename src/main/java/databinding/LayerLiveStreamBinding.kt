/*
 * Binds the three layer views of a <merge> layout, which has no root of its own. The views are
 * added straight into the parent given to inflate, and that parent becomes the binding's root.
 * There is no overload without a parent. bind searches the whole parent, so ids from views the
 * parent already held take part in the search too.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.R.layout as LayoutIds

/**
 * Binding for LayoutIds.view_layer_live_stream, a <merge> layout: inflate adds its views to the given parent, which
 * is also the root.
 */
class LayerLiveStreamBinding private constructor(
    private val rootView: View,
    @JvmField val layerTop: View,
    @JvmField val layerTopIKara: View,
    @JvmField val layerBottom: View
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): LayerLiveStreamBinding {
            // A <merge> layout cannot be inflated without a container, so a null parent fails at
            // once with a message naming it.
            if (parent == null) throw NullPointerException("parent")
            // With a non-null parent the two-argument inflate attaches, appending the three layers
            // after any existing children.
            inflater.inflate(LayoutIds.view_layer_live_stream, parent)
            // Binding the parent, not a new root, means the first child carrying a matching id
            // wins. That could be a view the parent held before this inflate.
            return bind(parent)
        }

        @JvmStatic
        fun bind(view: View): LayerLiveStreamBinding {
            // Every id must be found below the parent. A missing one throws with its resource
            // name.
            val layerTop = ViewBindings.findChildViewById<View>(view, ViewIds.layerTop)
                ?: missing(view, ViewIds.layerTop)
            val layerTopIKara = ViewBindings.findChildViewById<View>(view, ViewIds.layerTopIKara)
                ?: missing(view, ViewIds.layerTopIKara)
            val layerBottom = ViewBindings.findChildViewById<View>(view, ViewIds.layerBottom)
                ?: missing(view, ViewIds.layerBottom)
            return LayerLiveStreamBinding(view, layerTop, layerTopIKara, layerBottom)
        }

        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
