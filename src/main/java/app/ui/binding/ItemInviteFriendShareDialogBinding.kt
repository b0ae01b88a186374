/*
 * Binds the item_invite_friend_share_dialog layout to typed references. avatar, content,
 * iconInvite and tvUserName are found among the root's descendants, while rlUserInvite is the root
 * RelativeLayout itself. inflate creates the view and hands it to bind, which throws a
 * NullPointerException naming the first missing ID.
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

class ItemInviteFriendShareDialogBinding private constructor(
    private val rootView: RelativeLayout,
    @JvmField val avatar: ImageView,
    @JvmField val content: LinearLayout,
    @JvmField val iconInvite: ImageView,
    @JvmField val rlUserInvite: RelativeLayout,
    @JvmField val tvUserName: TextView
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemInviteFriendShareDialogBinding =
            inflate(inflater, null, false)

        @JvmStatic
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            attachToParent: Boolean
        ): ItemInviteFriendShareDialogBinding {
            // Inflated without attaching, so bind always receives the layout's own root. When
            // attachToParent is true the view is then added to parent, which must be non-null or
            // the !! throws.
            val view = inflater.inflate(LayoutIds.item_invite_friend_share_dialog, parent, false)
            if (attachToParent) {
                parent!!.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ItemInviteFriendShareDialogBinding {
            var id: Int
            id = ViewIds.avatar
            val avatar = ViewBindings.findChildViewById(view, id) as ImageView? ?: return nullError(view, id)
            id = ViewIds.content
            val content = ViewBindings.findChildViewById(view, id) as LinearLayout? ?: return nullError(view, id)
            id = ViewIds.iconInvite
            val iconInvite = ViewBindings.findChildViewById(view, id) as ImageView? ?: return nullError(view, id)
            // The root layout itself is the invite row.
            val rlUserInvite = view as RelativeLayout
            id = ViewIds.tvUserName
            val tvUserName = ViewBindings.findChildViewById(view, id) as TextView? ?: return nullError(view, id)
            // The same RelativeLayout is passed twice, so getRoot() and rlUserInvite return one
            // object, and changes made through either affect the whole row.
            return ItemInviteFriendShareDialogBinding(
                rlUserInvite,
                avatar,
                content,
                iconInvite,
                rlUserInvite,
                tvUserName
            )
        }

        private fun nullError(view: View, id: Int): Nothing {
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }
}
