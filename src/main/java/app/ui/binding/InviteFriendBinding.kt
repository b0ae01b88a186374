/*
 * Binds the invite friend dialog. inflate builds LayoutIds.dialog_invite_friend, and bind finds
 * the header and content LinearLayouts and the RecyclerViews lvListFriend and lvListShareSocail
 * under a RelativeLayout root. The ids lnHeader, lnContent and lvListFriend are also used by
 * FriendInviteBinding. R.id is one namespace, so the same constant finds views in either layout.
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
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.R.layout as LayoutIds

/**
 * Binding for LayoutIds.dialog_invite_friend. Every field is a required view: bind throws NullPointerException
 * naming the first id it cannot find.
 */
class InviteFriendBinding private constructor(
    private val rootView: RelativeLayout,
    @JvmField val lnHeader: LinearLayout,
    @JvmField val lnContent: LinearLayout,
    @JvmField val lvListFriend: RecyclerView,
    @JvmField val lvListShareSocail: RecyclerView
) : ViewBinding {

    override fun getRoot(): RelativeLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): InviteFriendBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): InviteFriendBinding {
            // Inflated detached, so bind always gets the layout's own root; attached by hand on request.
            val root = inflater.inflate(LayoutIds.dialog_invite_friend, parent, false)
            // A null parent with attachToParent true throws NullPointerException at the !! here.
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): InviteFriendBinding {
            val lnHeader = ViewBindings.findChildViewById<LinearLayout>(view, ViewIds.lnHeader)
                ?: missing(view, ViewIds.lnHeader)
            val lnContent = ViewBindings.findChildViewById<LinearLayout>(view, ViewIds.lnContent)
                ?: missing(view, ViewIds.lnContent)
            val lvListFriend = ViewBindings.findChildViewById<RecyclerView>(view, ViewIds.lvListFriend)
                ?: missing(view, ViewIds.lvListFriend)
            // bind sets no adapter or layout manager on either RecyclerView; that is left to the
            // caller.
            val lvListShareSocail = ViewBindings.findChildViewById<RecyclerView>(view, ViewIds.lvListShareSocail)
                ?: missing(view, ViewIds.lvListShareSocail)
            // The root cast happens last, so a wrong root type only surfaces after all four
            // lookups pass.
            return InviteFriendBinding(view as RelativeLayout, lnHeader, lnContent, lvListFriend, lvListShareSocail)
        }

        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
