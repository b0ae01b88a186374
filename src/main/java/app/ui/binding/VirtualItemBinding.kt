/*
 * Binds the virtual_item layout, rooted in a LinearLayout, to typed references to four children:
 * the LinearLayout lnVirtualBackground, the RelativeLayout selectedBackground, the ImageView
 * virtualBackground and the TextView virtualName. The inflate overloads build the view and hand it
 * to bind. bind checks each ID in turn and throws a NullPointerException naming the first one
 * absent.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

class VirtualItemBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val lnVirtualBackground: LinearLayout,
    @JvmField val selectedBackground: RelativeLayout,
    @JvmField val virtualBackground: ImageView,
    @JvmField val virtualName: TextView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): VirtualItemBinding =
            inflate(inflater, null, false)

        @JvmStatic
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            attachToParent: Boolean
        ): VirtualItemBinding {
            // Always inflated detached, so the returned view is the layout's root. A true
            // attachToParent then adds it to parent, and throws from the !! if parent is null.
            val view = inflater.inflate(LayoutIds.virtual_item, parent, false)
            if (attachToParent) {
                parent!!.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): VirtualItemBinding {
            var id: Int
            id = ViewIds.lnVirtualBackground
            val lnVirtualBackground = ViewBindings.findChildViewById(view, id) as LinearLayout? ?: return nullError(view, id)
            id = ViewIds.selectedBackground
            val selectedBackground = ViewBindings.findChildViewById(view, id) as RelativeLayout? ?: return nullError(view, id)
            id = ViewIds.virtualBackground
            val virtualBackground = ViewBindings.findChildViewById(view, id) as ImageView? ?: return nullError(view, id)
            id = ViewIds.virtualName
            val virtualName = ViewBindings.findChildViewById(view, id) as TextView? ?: return nullError(view, id)
            // All four children have been found by this point. The root cast throws
            // ClassCastException if the view is not a LinearLayout.
            return VirtualItemBinding(
                view as LinearLayout,
                lnVirtualBackground,
                selectedBackground,
                virtualBackground,
                virtualName
            )
        }

        /**
         * Never returns; its Nothing type is what lets each lookup above end with ?: return
         * nullError(...).
         */
        private fun nullError(view: View, id: Int): Nothing {
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }
}
