package app.view.compat

import android.graphics.drawable.Drawable

object DrawableHelper {
    /** A drawable as a child in the semantics tree, under an optional parent. */
    class DrawableNode(@JvmField val drawable: Drawable, @JvmField val parent: Any?)

    @JvmStatic
    fun wrapSemantics(drawable: Drawable, parent: Any?): DrawableNode = DrawableNode(drawable, parent)
}
