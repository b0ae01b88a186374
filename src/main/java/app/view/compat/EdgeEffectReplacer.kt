package app.view.compat

import android.content.Context
import android.widget.EdgeEffect
import util.ViewUtils

/** Replaces an EdgeEffect field of the target with a wrapped implementation. */
class EdgeEffectReplacer(val context: Context, val target: Any) : Function1<String, Unit> {
    override fun invoke(fieldName: String): Unit {
        // An empty field or one already wrapped is left as is, so repeat calls never wrap a
        // wrapper.
        val edgeEffect = ViewUtils.getFieldValue(target, fieldName) as EdgeEffect?
        if (edgeEffect != null && edgeEffect !is WrappedEdgeEffect) {
            // Replace the edge effect field with the wrapper.
            ViewUtils.setFieldValue(fieldName, target, WrappedEdgeEffect(context, edgeEffect))
        }
    }
}
