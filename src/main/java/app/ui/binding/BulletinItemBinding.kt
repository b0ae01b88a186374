/*
 * Wraps the item_bulletin layout. inflate builds the view tree and hands it to bind, which looks
 * up the two child views by id and casts the root to RelativeLayout. The binding only holds these
 * references.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.R.layout as LayoutIds

/**
 * Binding for LayoutIds.item_bulletin. Every field is a required view: bind throws NullPointerException
 * naming the first id it cannot find.
 */
class BulletinItemBinding private constructor(
    private val rootView: RelativeLayout,
    @JvmField val lnBulletin: LinearLayout,
    @JvmField val bulletinContent: TextView
) : ViewBinding {

    override fun getRoot(): RelativeLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): BulletinItemBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BulletinItemBinding {
            // Inflated detached, so bind always gets the layout's own root; attached by hand on request.
            val root = inflater.inflate(LayoutIds.item_bulletin, parent, false)
            // parent!! throws NullPointerException when attachToParent is true but no parent was
            // given, as in inflate(inflater, null, true).
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): BulletinItemBinding {
            // Lookups run in declaration order, so when both ids are missing the message names
            // lnBulletin.
            val lnBulletin = ViewBindings.findChildViewById<LinearLayout>(view, ViewIds.lnBulletin)
                ?: missing(view, ViewIds.lnBulletin)
            val bulletinContent = ViewBindings.findChildViewById<TextView>(view, ViewIds.bulletinContent)
                ?: missing(view, ViewIds.bulletinContent)
            // The cast throws ClassCastException when the given view is not a RelativeLayout, for
            // example when bind is handed a child of the layout instead of its root.
            return BulletinItemBinding(view as RelativeLayout, lnBulletin, bulletinContent)
        }

        /**
         * The Nothing return type lets it sit after ?:, so each lookup yields a non-null view.
         */
        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
