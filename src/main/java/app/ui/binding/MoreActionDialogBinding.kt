/*
 * Binds a dialog layout whose root is a LinearLayout holding five LinearLayout rows, which the
 * dialog's owner likely uses as clickable actions. Inflation goes through bind, which resolves
 * each row by id and throws on the first one missing.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

class MoreActionDialogBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val rlGiaToc: LinearLayout,
    @JvmField val rlInfoRoom2: LinearLayout,
    @JvmField val rlShareRoom: LinearLayout,
    @JvmField val rlSoundMCRoom: LinearLayout,
    @JvmField val rlZoOutRoom: LinearLayout,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MoreActionDialogBinding {
            // This produces a detached dialog root, which suits content handed to a dialog rather
            // than added to an existing container.
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            attachToParent: Boolean,
        ): MoreActionDialogBinding {
            // The root is inflated unattached, so the returned view is the layout root that bind
            // expects; attaching comes as a separate step.
            val root = inflater.inflate(LayoutIds.dialog_more_action, parent, false)
            if (attachToParent) {
                // This throws NullPointerException when attaching is requested without a parent.
                parent!!.addView(root)
            }
            return bind(root)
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
        fun bind(view: View): MoreActionDialogBinding {
            // All five rows are resolved before the root cast below, so a missing row is reported
            // ahead of a wrong root type.
            val rlGiaToc = requireChildView<LinearLayout>(view, ViewIds.rlGiaToc)
            val rlInfoRoom2 = requireChildView<LinearLayout>(view, ViewIds.rlInfoRoom2)
            val rlShareRoom = requireChildView<LinearLayout>(view, ViewIds.rlShareRoom)
            val rlSoundMCRoom = requireChildView<LinearLayout>(view, ViewIds.rlSoundMCRoom)
            val rlZoOutRoom = requireChildView<LinearLayout>(view, ViewIds.rlZoOutRoom)
            // The view is cast to LinearLayout here, which throws if bind gets a view whose class
            // differs from the dialog's LinearLayout root.
            return MoreActionDialogBinding(
                view as LinearLayout,
                rlGiaToc,
                  rlInfoRoom2,
                  rlShareRoom,
                  rlSoundMCRoom,
                  rlZoOutRoom,
            )
        }
    }
}
