/*
 * Binds a notification item. inflate builds LayoutIds.item_noti, and bind finds a LinearLayout, an
 * avatar ImageView and the noti TextView, wrapping them with the RelativeLayout root. Nothing here
 * sets content; the binding only carries the references.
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
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.R.layout as LayoutIds

/**
 * Binding for LayoutIds.item_noti. Every field is a required view: bind throws NullPointerException
 * naming the first id it cannot find.
 */
class NotiItemBinding private constructor(
    private val rootView: RelativeLayout,
    @JvmField val lnNoti: LinearLayout,
    @JvmField val notiAvatar: ImageView,
    @JvmField val noti: TextView
) : ViewBinding {

    override fun getRoot(): RelativeLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): NotiItemBinding = inflate(inflater, null, false)

        /**
         * The three-argument form; the one above routes here with a null parent and no attaching.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NotiItemBinding {
            // Inflated detached, so bind always gets the layout's own root; attached by hand on request.
            val root = inflater.inflate(LayoutIds.item_noti, parent, false)
            // The !! throws NullPointerException when attachToParent is true but parent is null.
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): NotiItemBinding {
            // lnNoti is searched like the others, below the root only, so it must not be the
            // root's own id.
            val lnNoti = ViewBindings.findChildViewById<LinearLayout>(view, ViewIds.lnNoti)
                ?: missing(view, ViewIds.lnNoti)
            val notiAvatar = ViewBindings.findChildViewById<ImageView>(view, ViewIds.notiAvatar)
                ?: missing(view, ViewIds.notiAvatar)
            val noti = ViewBindings.findChildViewById<TextView>(view, ViewIds.noti)
                ?: missing(view, ViewIds.noti)
            // All three children exist by this point. The only failure left is a
            // ClassCastException when the root is not a RelativeLayout.
            return NotiItemBinding(view as RelativeLayout, lnNoti, notiAvatar, noti)
        }

        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
