/*
 * Describes androidx NestedScrollView to the view traverser: the class is looked up by name, its
 * children are always traversed, and its scroll offset is the view's own scroll position.
 */
package app.view.compat

import android.graphics.Point
import android.view.View
import traversal.TraversalMode
import traversal.ViewTraverser
import util.ViewUtils

/** Handles androidx.core.widget.NestedScrollView: traverses it and reports its scroll offset. */
class NestedScrollViewSemantics : ViewTraverser() {
    /**
     * Resolved by name at construction rather than referenced directly, and nullable so the class
     * can be absent.
     */
    @JvmField
    val nestedScrollViewClass: Class<*>? = ViewUtils.classForNameOrNull(
        "androidx.core.widget.NestedScrollView"
    )

    override fun getTraversalMode(view: View): TraversalMode = TraversalMode.TRAVERSE

    override fun getViewClass(): Class<*>? = nestedScrollViewClass

    override fun getScrollOffset(view: View): Point = Point(view.scrollX, view.scrollY)
}
