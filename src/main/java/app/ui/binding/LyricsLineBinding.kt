package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import kotlin.jvm.internal.j_2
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

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LyricsLineBinding {
            // Inflated detached so parent only supplies layout params. It is added below only when
            // attachToParent is true, and parent must then be non-null.
            val root = inflater.inflate(LayoutIds.item_mfd, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        /**
         * Both views must exist and have the declared types, or binding throws. The root must also
         * be a RelativeLayout.
         */
        fun bind(view: View): LyricsLineBinding {
            val lyricsLine =
                j_2.J(ViewIds.lyricsLine, view) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.lyricsLine))
            val spinner1 =
                j_2.J(ViewIds.spinner1, view) as Spinner?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ViewIds.spinner1))
            return LyricsLineBinding(
                rootView = view as RelativeLayout,
                lyricsLine = lyricsLine,
                spinner1 = spinner1,
            )
        }
    }
}
