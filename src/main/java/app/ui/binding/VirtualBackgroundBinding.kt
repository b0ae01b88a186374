package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.R.layout as LayoutIds

/**
 * Binding for LayoutIds.dialog_virtual_background. Every field is a required view: bind throws NullPointerException
 * naming the first id it cannot find.
 */
class VirtualBackgroundBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val virtualBackgroundList: RecyclerView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): VirtualBackgroundBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VirtualBackgroundBinding {
            // Inflated detached, so bind always gets the layout's own root; attached by hand on request.
            val root = inflater.inflate(LayoutIds.dialog_virtual_background, parent, false)
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): VirtualBackgroundBinding {
            val virtualBackgroundList = ViewBindings.findChildViewById<RecyclerView>(view, ViewIds.virtualBackgroundList)
                ?: missing(view, ViewIds.virtualBackgroundList)
            return VirtualBackgroundBinding(view as LinearLayout, virtualBackgroundList)
        }

        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
