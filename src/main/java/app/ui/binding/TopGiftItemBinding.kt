/*
 * Turns the item_top_gift layout into typed views. The one-argument inflate passes a null parent
 * and no attach to the three-argument inflate. That overload inflates, attaches only if asked, and
 * hands the root to bind. bind finds lineUser, imgUser and crownUser in that order, then casts the
 * root.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.R.layout as LayoutIds

/**
 * Binding for LayoutIds.item_top_gift. Every field is a required view: bind throws NullPointerException
 * naming the first id it cannot find.
 */
class TopGiftItemBinding private constructor(
    private val rootView: RelativeLayout,
    @JvmField val lineUser: ImageView,
    @JvmField val imgUser: ImageView,
    @JvmField val crownUser: ImageView
) : ViewBinding {

    override fun getRoot(): RelativeLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TopGiftItemBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TopGiftItemBinding {
            // Inflated detached, so bind always gets the layout's own root; attached by hand on request.
            val root = inflater.inflate(LayoutIds.item_top_gift, parent, false)
            // With attachToParent true and a null parent, the !! throws NullPointerException
            // before bind runs.
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): TopGiftItemBinding {
            val lineUser = ViewBindings.findChildViewById<ImageView>(view, ViewIds.lineUser)
                ?: missing(view, ViewIds.lineUser)
            val imgUser = ViewBindings.findChildViewById<ImageView>(view, ViewIds.imgUser)
                ?: missing(view, ViewIds.imgUser)
            val crownUser = ViewBindings.findChildViewById<ImageView>(view, ViewIds.crownUser)
                ?: missing(view, ViewIds.crownUser)
            // The cast comes after all three lookups, so a root that is not a RelativeLayout
            // throws ClassCastException only once every id was found.
            return TopGiftItemBinding(view as RelativeLayout, lineUser, imgUser, crownUser)
        }

        /**
         * The message names the id by its full resource name, looked up through the bound view's
         * resources.
         */
        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
