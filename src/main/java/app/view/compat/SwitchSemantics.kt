/*
 * Adds a Switch's track and thumb drawables, each wrapped through DrawableHelper, after the
 * children the base class collects.
 */
package app.view.compat

import android.view.View
import android.widget.Switch
import util.ViewUtils

/**
 * SwitchSemantics handles special cases for Switch views.
 */
class SwitchSemantics : BaseSemanticsNode() {
    @JvmField
    val switchClass: Class<*> = Switch::class.java

    override fun collectChildren(view: View, children: ArrayList<Any>) {
        super.collectChildren(view, children)
        // Views that are not Switches keep only the base children.
        if (view !is Switch) return

        // Collect the switch's track and thumb drawables.
        val track = view.trackDrawable?.let { DrawableHelper.wrapSemantics(it, null) }
        // A missing drawable adds nothing, so the list may gain zero, one or two entries, with the
        // track always before the thumb.
        ViewUtils.addIfNotNull(track, children)
        val thumb = view.thumbDrawable?.let { DrawableHelper.wrapSemantics(it, null) }
        ViewUtils.addIfNotNull(thumb, children)
    }

    override fun getViewClass(): Class<*> {
        return switchClass
    }
}
