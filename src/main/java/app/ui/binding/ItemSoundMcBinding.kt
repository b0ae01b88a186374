/*
 * Binds item_sound_mc, a RelativeLayout whose one looked-up child is the TextView tvSound. The
 * root is reused as rlSoundMc, so building the binding takes one ID lookup plus casts of the root.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

/**
 * rlSoundMc and rootView hold the same view object.
 */
class ItemSoundMcBinding private constructor(
    private val rootView: RelativeLayout,
    val rlSoundMc: RelativeLayout,
    val tvSound: TextView,
) : ViewBinding {

    override fun getRoot(): RelativeLayout = rootView

    companion object {

        @JvmStatic
        fun bind(rootView: View): ItemSoundMcBinding {
            // The required child view is looked up by ID; a missing one throws.
            val viewBinding = ItemSoundMcBinding(
                rlSoundMc = rootView as RelativeLayout, tvSound = ViewBindings.findChildViewById(rootView, ViewIds.tvSound) as TextView? ?: run {
                    val resName = rootView.resources.getResourceName(ViewIds.tvSound)
                    throw NullPointerException("Missing required view with ID: ".plus(resName))
                }, rootView = rootView as RelativeLayout)

            // rlSoundMc is the first argument, so a root that is not a RelativeLayout throws
            // ClassCastException before tvSound is searched for. A missing tvSound raises the
            // named NullPointerException instead.
            return viewBinding
        }

        @JvmStatic
        fun inflate(layoutInflater: LayoutInflater): ItemSoundMcBinding {
            return inflate(layoutInflater, null, false)
        }

        @JvmStatic
        fun inflate(layoutInflater: LayoutInflater, parent: ViewGroup?, isAttachToParent: Boolean) =
            layoutInflater.inflate(LayoutIds.item_sound_mc, parent, false).also {
                // The inflated root goes to bind whether or not it was attached, so the binding
                // always wraps the layout's own root.
                if (isAttachToParent) parent!!.addView(it)
            }.run { bind(this) }
    }
}
