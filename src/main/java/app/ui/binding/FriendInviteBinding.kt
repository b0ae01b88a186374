/*
 * Binds the friend invite dialog. inflate turns LayoutIds.dialog_friend_invite into a view tree,
 * and bind finds its header and content containers, the EditText and the friend RecyclerView, then
 * keeps them beside the LinearLayout root. Fields are @JvmField and the factories @JvmStatic, so
 * Java callers read plain fields and call FriendInviteBinding.inflate directly.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.R.layout as LayoutIds

/**
 * Binding for LayoutIds.dialog_friend_invite. Every field is a required view: bind throws NullPointerException
 * naming the first id it cannot find.
 */
class FriendInviteBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val lnHeader: LinearLayout,
    @JvmField val lnContent: LinearLayout,
    @JvmField val edtInput: EditText,
    @JvmField val lvListFriend: RecyclerView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FriendInviteBinding = inflate(inflater, null, false)

        /**
         * Giving parent to the inflater while attachToRoot is false lets it build the root's
         * layout params for parent's type. The root joins parent only through the addView below.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FriendInviteBinding {
            // Inflated detached, so bind always gets the layout's own root; attached by hand on request.
            val root = inflater.inflate(LayoutIds.dialog_friend_invite, parent, false)
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FriendInviteBinding {
            // Lookups run in field order, so when several ids are absent the exception names
            // lnHeader before any later one.
            val lnHeader = ViewBindings.findChildViewById<LinearLayout>(view, ViewIds.lnHeader)
                ?: missing(view, ViewIds.lnHeader)
            val lnContent = ViewBindings.findChildViewById<LinearLayout>(view, ViewIds.lnContent)
                ?: missing(view, ViewIds.lnContent)
            val edtInput = ViewBindings.findChildViewById<EditText>(view, ViewIds.edtInput)
                ?: missing(view, ViewIds.edtInput)
            val lvListFriend = ViewBindings.findChildViewById<RecyclerView>(view, ViewIds.lvListFriend)
                ?: missing(view, ViewIds.lvListFriend)
            // Arguments are positional; lnHeader and lnContent share a type, so swapping them
            // would still compile.
            return FriendInviteBinding(view as LinearLayout, lnHeader, lnContent, edtInput, lvListFriend)
        }

        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
