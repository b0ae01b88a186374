package app.view.compat

import android.content.Context
import android.widget.EdgeEffect

/** An EdgeEffect put in place of a view's own, which it keeps. */
class WrappedEdgeEffect(context: Context, @JvmField val delegate: EdgeEffect) : EdgeEffect(context)
