/*
 * Gives typed access to a lyrics line text view and its spinner inside a RelativeLayout row. The
 * inflate overloads build the row from the layout and hand it to bind. bind throws
 * NullPointerException if either id is absent, and ClassCastException if the root is not a
 * RelativeLayout.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

class LyricsLineBinding private constructor(
    private val rootView: RelativeLayout,
    val lyricsLine: TextView,
    val spinner1: Spinner,
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): LyricsLineBinding = inflate(inflater, null, false)

        /**
         * Inflates with attach false so the parent only supplies layout params. Attaching happens
         * afterwards through addView, and a true flag with a null parent throws at the !! check.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LyricsLineBinding {
            val root = inflater.inflate(LayoutIds.item_mfd, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        fun bind(view: View): LyricsLineBinding {
            val lyricsLine =
                ViewBindings.findChildViewById(view, ViewIds.lyricsLine) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.lyricsLine))
            val spinner1 =
                ViewBindings.findChildViewById(view, ViewIds.spinner1) as Spinner?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.spinner1))
            return LyricsLineBinding(
                rootView = view as RelativeLayout,
                lyricsLine = lyricsLine,
                spinner1 = spinner1,
            )
        }
    }
}
