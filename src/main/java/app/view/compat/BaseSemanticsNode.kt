package app.view.compat

import android.view.View
import android.view.ViewGroup

/** Semantics of a kind of view: which class it handles and which children it reports. */
abstract class BaseSemanticsNode {
    /** Adds the child views of a ViewGroup, in order. */
    open fun collectChildren(view: View, children: ArrayList<Any>) {
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) children.add(view.getChildAt(i))
        }
    }

    abstract fun getViewClass(): Class<*>?
}
