package app.view.compat

import android.content.Context
import android.widget.EdgeEffect
import androidx.constraintlayout.widget.k

/** Replaces an EdgeEffect field of the target with a wrapped implementation. */
class EdgeEffectReplacer(val context: Context, val target: Any) : Function1<String, Unit> {
    override fun invoke(fieldName: String): Unit {
        // An empty field or one already wrapped is left as is, so repeat calls never wrap a
        // wrapper.
        val edgeEffect = k.M(target, fieldName) as EdgeEffect?
        if (edgeEffect != null && edgeEffect !is WrappedEdgeEffect) {
            // Replace the edge effect field with the wrapper.
            k.Q0(fieldName, target, WrappedEdgeEffect(context, edgeEffect))
        }
    }
}
