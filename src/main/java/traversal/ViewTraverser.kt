package traversal

import android.graphics.Point
import android.view.View

/** How the traversal treats one class of view: whether it goes in, and the view's scroll offset. */
abstract class ViewTraverser {
    abstract fun getViewClass(): Class<*>?

    open fun getTraversalMode(view: View): TraversalMode = TraversalMode.TRAVERSE

    open fun getScrollOffset(view: View): Point = Point(0, 0)
}
