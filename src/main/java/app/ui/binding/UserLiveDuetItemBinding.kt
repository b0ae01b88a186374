/*
 * Gives typed access to a list item layout with an avatar image, a confirm area, a name label and
 * surrounding containers. inflate creates the item unattached, optionally adds it to a parent, and
 * passes the root to bind. bind resolves the children in a nested chain and treats the root itself
 * as the rlUserOnline container.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

class UserLiveDuetItemBinding private constructor(
    private val rootView: RelativeLayout, 
    val avatar: ImageView,
    val rlAvatar: RelativeLayout,
    val rlConfirm: RelativeLayout,
    val rlUserOnline: RelativeLayout,
    val tvConfirm: TextView,
    val tvName: TextView
) : ViewBinding {

    override fun getRoot(): RelativeLayout {
        return rootView
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): UserLiveDuetItemBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(
            inflater: LayoutInflater, 
            parent: ViewGroup?, 
            attachToParent: Boolean
        ): UserLiveDuetItemBinding {
            // The parent only supplies layout params here. Attaching happens below, so the root
            // returned is always the item view.
            val root = inflater.inflate(LayoutIds.item_user_live_duet, parent, false)
            if (attachToParent) {
                // attachToParent set to true with a null parent throws a NullPointerException from
                // the !! before binding.
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): UserLiveDuetItemBinding {
            // id records the lookup in progress, so the single throw at the end reports the first
            // child that was missing.
            var id: Int

            id = ViewIds.avatar
            val avatar = ViewBindings.findChildViewById(rootView, id) as ImageView?
            if (avatar != null) {
                id = ViewIds.rlAvatar
                val rlAvatar = ViewBindings.findChildViewById(rootView, id) as RelativeLayout?
                if (rlAvatar != null) {
                    id = ViewIds.rlConfirm
                    val rlConfirm = ViewBindings.findChildViewById(rootView, id) as RelativeLayout?
                    if (rlConfirm != null) {
                        // rlUserOnline is not looked up; it is the root cast to RelativeLayout.
                        // This cast runs after the first three lookups succeed, so a root of
                        // another type throws a ClassCastException at this point. From here on,
                        // rootView is smart-cast to RelativeLayout.
                        val rlUserOnline = rootView as RelativeLayout
                        id = ViewIds.tvConfirm
                        val tvConfirm = ViewBindings.findChildViewById(rootView, id) as TextView?
                        if (tvConfirm != null) {
                            id = ViewIds.tvName
                            val tvName = ViewBindings.findChildViewById(rootView, id) as TextView?
                            if (tvName != null) {
                                // The same root object fills both the private root and
                                // rlUserOnline. Changes made through either reference affect one
                                // view.
                                return UserLiveDuetItemBinding(
                                    rootView, avatar, rlAvatar, rlConfirm, rlUserOnline, tvConfirm, tvName
                                )
                            }
                        }
                    }
                }
            }
            // Reached whenever any of the four child lookups returns null. The message names the
            // id still held in id.
            throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
        }
    }
}
