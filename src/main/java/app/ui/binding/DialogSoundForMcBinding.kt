/*
 * Binds the dialog_sound_for_mc layout, whose root is a LinearLayout, to typed references to its
 * RelativeLayout rlRootView and its RecyclerView rvSoundForMc. The inflate overloads create the
 * view and pass it to bind, and bind can also be called on an existing view. bind throws a
 * NullPointerException naming the first ID it cannot find.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

class DialogSoundForMcBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val rlRootView: RelativeLayout,
    @JvmField val rvSoundForMc: RecyclerView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogSoundForMcBinding =
            inflate(inflater, null, false)

        @JvmStatic
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            attachToParent: Boolean
        ): DialogSoundForMcBinding {
            // parent, if given, only provides layout parameters here. The view is added to it
            // afterwards only when attachToParent is true, and a true flag with a null parent
            // throws from the !!.
            val view = inflater.inflate(LayoutIds.dialog_sound_for_mc, parent, false)
            if (attachToParent) {
                parent!!.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): DialogSoundForMcBinding {
            var id: Int
            id = ViewIds.rlRootView
            // findChildViewById searches the children of view, not view itself, so rlRootView must
            // be a descendant of the LinearLayout root rather than the root.
            val rlRootView = ViewBindings.findChildViewById(view, id) as RelativeLayout? ?: return nullError(view, id)
            id = ViewIds.rvSoundForMc
            val rvSoundForMc = ViewBindings.findChildViewById(view, id) as RecyclerView? ?: return nullError(view, id)
            return DialogSoundForMcBinding(
                view as LinearLayout,
                rlRootView,
                rvSoundForMc
            )
        }

        private fun nullError(view: View, id: Int): Nothing {
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }
}
