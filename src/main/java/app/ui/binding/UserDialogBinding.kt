/*
 * Turns the dialog_user_list layout into typed views rooted at a LinearLayout. Both inflate
 * overloads end in bind. bind looks up eleven ids below the root in the order of the constructor's
 * parameters and casts the root last. The fields alternate between a TextView and a RecyclerView,
 * from tvTypeOwner and lvUserOnline1 down to tvNoType and lvUserOnline4. After the header and
 * content views comes each such pair.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.R.layout as LayoutIds

/**
 * Binding for LayoutIds.dialog_user_list. Every field is a required view: bind throws NullPointerException
 * naming the first id it cannot find.
 */
class UserDialogBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val lnHeader: LinearLayout,
    @JvmField val tvNumberUser: TextView,
    @JvmField val lnContent: LinearLayout,
    @JvmField val tvTypeOwner: TextView,
    @JvmField val lvUserOnline1: RecyclerView,
    @JvmField val tvTypeAdmin: TextView,
    @JvmField val lvUserOnline2: RecyclerView,
    @JvmField val tvTypeVip: TextView,
    @JvmField val lvUserOnline3: RecyclerView,
    @JvmField val tvNoType: TextView,
    @JvmField val lvUserOnline4: RecyclerView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): UserDialogBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): UserDialogBinding {
            // Inflated detached, so bind always gets the layout's own root; attached by hand on request.
            val root = inflater.inflate(LayoutIds.dialog_user_list, parent, false)
            // With attachToParent true and a null parent, the !! throws NullPointerException
            // before any lookup.
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): UserDialogBinding {
            // The lookups stop at the first id that is absent, so a layout lacking several ids
            // reports only the earliest one in this order.
            val lnHeader = ViewBindings.findChildViewById<LinearLayout>(view, ViewIds.lnHeader)
                ?: missing(view, ViewIds.lnHeader)
            val tvNumberUser = ViewBindings.findChildViewById<TextView>(view, ViewIds.tvNumberUser)
                ?: missing(view, ViewIds.tvNumberUser)
            val lnContent = ViewBindings.findChildViewById<LinearLayout>(view, ViewIds.lnContent)
                ?: missing(view, ViewIds.lnContent)
            val tvTypeOwner = ViewBindings.findChildViewById<TextView>(view, ViewIds.tvTypeOwner)
                ?: missing(view, ViewIds.tvTypeOwner)
            // The four RecyclerViews are told apart only by their trailing number, 1 to 4, which
            // follows the order of their TextViews: owner, admin, vip, none.
            val lvUserOnline1 = ViewBindings.findChildViewById<RecyclerView>(view, ViewIds.lvUserOnline1)
                ?: missing(view, ViewIds.lvUserOnline1)
            val tvTypeAdmin = ViewBindings.findChildViewById<TextView>(view, ViewIds.tvTypeAdmin)
                ?: missing(view, ViewIds.tvTypeAdmin)
            val lvUserOnline2 = ViewBindings.findChildViewById<RecyclerView>(view, ViewIds.lvUserOnline2)
                ?: missing(view, ViewIds.lvUserOnline2)
            val tvTypeVip = ViewBindings.findChildViewById<TextView>(view, ViewIds.tvTypeVip)
                ?: missing(view, ViewIds.tvTypeVip)
            val lvUserOnline3 = ViewBindings.findChildViewById<RecyclerView>(view, ViewIds.lvUserOnline3)
                ?: missing(view, ViewIds.lvUserOnline3)
            val tvNoType = ViewBindings.findChildViewById<TextView>(view, ViewIds.tvNoType)
                ?: missing(view, ViewIds.tvNoType)
            val lvUserOnline4 = ViewBindings.findChildViewById<RecyclerView>(view, ViewIds.lvUserOnline4)
                ?: missing(view, ViewIds.lvUserOnline4)
            // Several parameters share a type, five TextViews, four RecyclerViews and two
            // LinearLayouts. Swapping two arguments of the same type still compiles but binds the
            // wrong view, so this order must match the constructor exactly.
            return UserDialogBinding(view as LinearLayout, lnHeader, tvNumberUser, lnContent, tvTypeOwner, lvUserOnline1, tvTypeAdmin, lvUserOnline2, tvTypeVip, lvUserOnline3, tvNoType, lvUserOnline4)
        }

        /**
         * The error message uses the id's full resource name, read from the bound view's
         * resources.
         */
        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
