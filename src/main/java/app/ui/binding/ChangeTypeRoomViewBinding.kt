/*
 * Binds four LinearLayout children of a container into typed fields. inflate adds the layout's
 * views straight into the given parent and then binds against that parent, so the parent itself
 * becomes the binding root. bind can also be called alone on any view that already holds these
 * children.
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

class ChangeTypeRoomViewBinding private constructor(
    private val rootView: View,
    val rlChangeType: LinearLayout,
    val rlChangeTypeLive: LinearLayout,
    val rlChangeTypeRoom: LinearLayout,
    val rlChangeTypeTalk: LinearLayout,
) : ViewBinding {
    /**
     * Returns the container passed to inflate or bind, not a view this class created.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup?
        ): ChangeTypeRoomViewBinding {
            // A null parent is rejected with an exception naming it, because the views have
            // nowhere else to go and the parent serves as the root.
            if (parent == null) {
                throw NullPointerException("parent")
            }
            // The two-argument inflate attaches the new views to parent and returns parent, so the
            // result is not needed and bind searches parent directly.
            inflater.inflate(LayoutIds.change_type_room_view, parent)
            return bind(parent)
        }

        @JvmStatic
        fun bind(rootView: View): ChangeTypeRoomViewBinding {
            // Lookups run in field order and stop at the first missing view, which throws with its
            // resource name; a view of another class fails the cast with a ClassCastException
            // instead.
            val rlChangeType = ViewBindings.findChildViewById(rootView, ViewIds.rlChangeType) as LinearLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${rootView.resources.getResourceName(
                        ViewIds.rlChangeType
                    )}"
                )
            val rlChangeTypeLive = ViewBindings.findChildViewById(rootView, ViewIds.rlChangeTypeLive) as LinearLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${rootView.resources.getResourceName(
                        ViewIds.rlChangeTypeLive
                    )}"
                )
            val rlChangeTypeRoom = ViewBindings.findChildViewById(rootView, ViewIds.rlChangeTypeRoom) as LinearLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${rootView.resources.getResourceName(
                        ViewIds.rlChangeTypeRoom
                    )}"
                )
            val rlChangeTypeTalk = ViewBindings.findChildViewById(rootView, ViewIds.rlChangeTypeTalk) as LinearLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${rootView.resources.getResourceName(
                        ViewIds.rlChangeTypeTalk
                    )}"
                )
            return ChangeTypeRoomViewBinding(
                rootView,
                rlChangeType,
                rlChangeTypeLive,
                rlChangeTypeRoom,
                rlChangeTypeTalk,
            )
        }
    }
}
