/*
 * Gives typed access to the activity_chat_room layout. Either inflate overload builds the view
 * tree and passes it to bind, which finds the one fragment container by ID and casts the root to
 * ConstraintLayout. Callers then use getRoot() and navigationChatRoom directly.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

 class ActivityChatRoomBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val navigationChatRoom: FragmentContainerView
) : ViewBinding {

    override fun getRoot(): ConstraintLayout {
        return rootView
    }

    companion object {
        @JvmStatic
        fun inflate(layoutInflater: LayoutInflater): ActivityChatRoomBinding {
            return inflate(layoutInflater, null, false)
        }

        @JvmStatic
        fun inflate(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, attachToParent: Boolean): ActivityChatRoomBinding {
            // This always inflates detached, so a given parent only supplies the root's layout
            // params. Attaching happens separately below. If attachToParent is true and viewGroup
            // is null, the !! throws NullPointerException.
            val inflate = layoutInflater.inflate(LayoutIds.activity_chat_room, viewGroup, false)
            if (attachToParent) {
                viewGroup!!.addView(inflate)
            }
            return bind(inflate)
        }

        @JvmStatic
        fun bind(view: View): ActivityChatRoomBinding {
            val navigationChatRoom = ViewBindings.findChildViewById(view, ViewIds.navigation_chat_room) as FragmentContainerView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(ViewIds.navigation_chat_room)
                )
            // The cast comes after the lookup, so a missing container is reported as a
            // NullPointerException before a wrongly typed root can raise ClassCastException.
            val constraintLayout = view as ConstraintLayout
            return ActivityChatRoomBinding(constraintLayout, navigationChatRoom)
        }
    }
}
