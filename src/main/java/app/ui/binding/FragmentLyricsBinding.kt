/*
 * Gives typed access to the lyrics fragment's views. inflate builds the tree from
 * LayoutIds.fragment_lyrics and passes its root to bind. bind finds the file button and the lyrics
 * EditText among the root's descendants and stores them with the root. bind also works on its own
 * with a tree inflated elsewhere, provided its root is a RelativeLayout that holds both ids.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.R.layout as LayoutIds

/**
 * Binding for LayoutIds.fragment_lyrics. Every field is a required view: bind throws NullPointerException
 * naming the first id it cannot find.
 */
class FragmentLyricsBinding private constructor(
    private val rootView: RelativeLayout,
    @JvmField val fromFileButton: TextView,
    @JvmField val lyricsEditText: EditText
) : ViewBinding {

    /**
     * Narrows ViewBinding's View return to RelativeLayout, the type bind cast the root to, so
     * callers need no cast.
     */
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentLyricsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentLyricsBinding {
            // Inflated detached, so bind always gets the layout's own root; attached by hand on request.
            val root = inflater.inflate(LayoutIds.fragment_lyrics, parent, false)
            // A null parent with attachToParent true fails here with NullPointerException, before
            // any lookup runs.
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FragmentLyricsBinding {
            val fromFileButton = ViewBindings.findChildViewById<TextView>(view, ViewIds.fromFileButton)
                ?: missing(view, ViewIds.fromFileButton)
            val lyricsEditText = ViewBindings.findChildViewById<EditText>(view, ViewIds.lyricsEditText)
                ?: missing(view, ViewIds.lyricsEditText)
            // The cast throws ClassCastException when view is not a RelativeLayout, even though
            // both children were already found.
            return FragmentLyricsBinding(view as RelativeLayout, fromFileButton, lyricsEditText)
        }

        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
