/*
 * Wraps the dialog_prep_filter_beauty layout. inflate builds the tree and passes it to bind, which
 * resolves the header tab, the reset button, the seek bar and the list by id, then casts the root
 * to LinearLayout. Nothing is configured here: the views come back exactly as inflated, for the
 * dialog code to wire up.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.prepRecord.HeaderTabDialogPrepFilterBeauty
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.R.layout as LayoutIds

/**
 * Binding for LayoutIds.dialog_prep_filter_beauty. Every field is a required view: bind throws NullPointerException
 * naming the first id it cannot find.
 */
class DialogPrepFilterBeautyBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val tabHeaderFilterBeauty: HeaderTabDialogPrepFilterBeauty,
    @JvmField val imvResetBeauty: ImageView,
    @JvmField val seekBarEffect: SeekBar,
    @JvmField val rcvBeautyFilter: RecyclerView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogPrepFilterBeautyBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogPrepFilterBeautyBinding {
            // Inflated detached, so bind always gets the layout's own root; attached by hand on request.
            val root = inflater.inflate(LayoutIds.dialog_prep_filter_beauty, parent, false)
            // With attachToParent true the parent must not be null, or parent!! throws.
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): DialogPrepFilterBeautyBinding {
            // The type parameter is checked against the view found, so a view with this id but
            // another class fails with a cast error rather than through missing.
            val tabHeaderFilterBeauty = ViewBindings.findChildViewById<HeaderTabDialogPrepFilterBeauty>(view, ViewIds.tabHeaderFilterBeauty)
                ?: missing(view, ViewIds.tabHeaderFilterBeauty)
            // The four lookups run in constructor order, so with several ids absent the message
            // names the earliest: tabHeaderFilterBeauty, then imvResetBeauty, then seekBarEffect,
            // then rcvBeautyFilter.
            val imvResetBeauty = ViewBindings.findChildViewById<ImageView>(view, ViewIds.imvResetBeauty)
                ?: missing(view, ViewIds.imvResetBeauty)
            val seekBarEffect = ViewBindings.findChildViewById<SeekBar>(view, ViewIds.seekBarEffect)
                ?: missing(view, ViewIds.seekBarEffect)
            val rcvBeautyFilter = ViewBindings.findChildViewById<RecyclerView>(view, ViewIds.rcvBeautyFilter)
                ?: missing(view, ViewIds.rcvBeautyFilter)
            // The root cast comes last, so a wrong root type is reported only when every child was
            // found.
            return DialogPrepFilterBeautyBinding(view as LinearLayout, tabHeaderFilterBeauty, imvResetBeauty, seekBarEffect, rcvBeautyFilter)
        }

        /**
         * Builds the message from the resource name of the first id not found, not from the view's
         * own id.
         */
        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
