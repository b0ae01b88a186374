/*
 * Gives typed access to a list item with a single user image inside a RelativeLayout root. The
 * inflate overloads create the item unattached and add it to parent only when requested. bind
 * requires the imgUser child and reuses the root as rlUserOnline.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

class UserOnlineItemBinding private constructor(
    private val rootView: RelativeLayout, 
    val imgUser: ImageView,
    val rlUserOnline: RelativeLayout
) : ViewBinding {

    override fun getRoot(): RelativeLayout {
        return rootView
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): UserOnlineItemBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(
            inflater: LayoutInflater, 
            parent: ViewGroup?,
            attachToParent: Boolean
        ): UserOnlineItemBinding {
            val root = inflater.inflate(LayoutIds.item_user_online, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): UserOnlineItemBinding {
            // The elvis operator turns a missing imgUser into a NullPointerException naming that
            // id. A root that is not a ViewGroup also ends here, because findChildViewById then
            // finds no child.
            val imgUser = ViewBindings.findChildViewById(rootView, ViewIds.imgUser) as ImageView? ?: throw NullPointerException(
                "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.imgUser)}"
            )
            // The root is cast rather than looked up, so a root that is not a RelativeLayout
            // throws a ClassCastException once imgUser has been found. The binding then holds the
            // same object as both root and rlUserOnline.
            val rlUserOnline: RelativeLayout = rootView as RelativeLayout
            return UserOnlineItemBinding(rootView, imgUser, rlUserOnline)
        }
    }
}
