/*
 * Binds the item_share_socail_dialog layout: a RelativeLayout holding an ImageView, a LinearLayout
 * and a TextView. inflate creates the views and hands the root to bind. bind resolves the three
 * children by ID and exposes the root twice, as rootView and as rlUserInvite.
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

/**
 * rlUserInvite and rootView are the same RelativeLayout object; bind casts the root once for each.
 */
class ItemShareSocialDialogBinding private constructor(
    private val rootView: RelativeLayout,
    val avatar: ImageView,
    val content: LinearLayout,
    val rlUserInvite: RelativeLayout,
    val tvNameSocical: TextView,
) : ViewBinding {

    /**
     * The return type is narrowed to RelativeLayout, matching the cast bind applies to the root.
     */
    override fun getRoot(): RelativeLayout = rootView

    companion object {

        @JvmStatic
        fun bind(rootView: View): ItemShareSocialDialogBinding {
            // Each required child view is looked up by ID; a missing one throws.
            val viewBinding = ItemShareSocialDialogBinding(
                avatar = ViewBindings.findChildViewById(rootView, ViewIds.avatar) as ImageView? ?: run {
                    val resName = rootView.resources.getResourceName(ViewIds.avatar)
                    throw NullPointerException("Missing required view with ID: ".plus(resName))
                }, content = ViewBindings.findChildViewById(rootView, ViewIds.content) as LinearLayout? ?: run {
                    val resName = rootView.resources.getResourceName(ViewIds.content)
                    throw NullPointerException("Missing required view with ID: ".plus(resName))
                }, rlUserInvite = rootView as RelativeLayout, tvNameSocical = ViewBindings.findChildViewById(rootView, ViewIds.tvNameSocical) as TextView?
                    ?: run {
                        val resName = rootView.resources.getResourceName(ViewIds.tvNameSocical)
                        throw NullPointerException("Missing required view with ID: ".plus(resName))
                    }, rootView = rootView as RelativeLayout)

            // Every property is non-null at this point; any failure was raised as an exception
            // above, so no partly filled binding is returned.
            return viewBinding
        }

        @JvmStatic
        fun inflate(layoutInflater: LayoutInflater): ItemShareSocialDialogBinding {
            return inflate(layoutInflater, null, false)
        }

        @JvmStatic
        fun inflate(layoutInflater: LayoutInflater, parent: ViewGroup?, isAttachToParent: Boolean) =
            layoutInflater.inflate(LayoutIds.item_share_socail_dialog, parent, false).also {
                // The view is added only after inflation; with a null parent and attach requested,
                // parent!! throws NullPointerException before bind runs.
                if (isAttachToParent) parent!!.addView(it)
            }.run { bind(this) }
    }
}
