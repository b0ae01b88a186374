/*
 * Binds the fragment_sync layout, whose root RelativeLayout holds a LyricsShowView, a
 * DiscreteSeekBar, an ImageButton, several TextViews and two containers. Callers inflate through
 * the companion, or pass an already inflated root to bind. bind resolves ten children by ID and
 * reuses the root itself for contentView, throwing before anything is constructed if a child is
 * missing. The resulting object only holds view references and keeps no state of its own.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.ui.widget.discreteseekbar.DiscreteSeekBar
import zalroria.ikara.ikarasdk.ui.widget.lyrics.LyricsShowView

/**
 * contentView and rootView point to the same RelativeLayout, so changes made through either
 * property affect one view. buttonsRelativeLayout is typed LinearLayout, and the lookup casts to
 * that type.
 */
class FragmentSyncBinding private constructor(
    private val rootView: RelativeLayout,
    val buttonsRelativeLayout: LinearLayout,
    val contentView: RelativeLayout,
    val currentPosition: TextView,
    val imageButton1: ImageButton,
    val lyricsShowView: LyricsShowView,
    val nextLineButton: TextView,
    val nextWordButton: TextView,
    val previousLineButton: TextView,
    val seekBar1: DiscreteSeekBar,
    val seekbarRelativeLayout: RelativeLayout,
    val syncButton: TextView,
) : ViewBinding {

    /**
     * Overriding getRoot with RelativeLayout narrows the ViewBinding return type, so callers get
     * the root without a cast.
     */
    override fun getRoot(): RelativeLayout = rootView

    companion object {

        @JvmStatic
        fun bind(rootView: View): FragmentSyncBinding {
            // Each required child view is looked up by ID; a missing one throws.
            val viewBinding = FragmentSyncBinding(
                buttonsRelativeLayout = ViewBindings.findChildViewById(rootView, ViewIds.buttonsRelativeLayout) as LinearLayout? ?: run {
                    val resName = rootView.resources.getResourceName(ViewIds.buttonsRelativeLayout)
                    throw NullPointerException("Missing required view with ID: ".plus(resName))
                }, contentView = rootView as RelativeLayout,
                currentPosition = ViewBindings.findChildViewById(rootView, ViewIds.currentPosition) as TextView? ?: run {
                    val resName = rootView.resources.getResourceName(ViewIds.currentPosition)
                    throw NullPointerException("Missing required view with ID: ".plus(resName))
                }, imageButton1 = ViewBindings.findChildViewById(rootView, ViewIds.imageButton1) as ImageButton? ?: run {
                    val resName = rootView.resources.getResourceName(ViewIds.imageButton1)
                    throw NullPointerException("Missing required view with ID: ".plus(resName))
                }, lyricsShowView = ViewBindings.findChildViewById(rootView, ViewIds.lyricsShowView) as LyricsShowView? ?: run {
                    val resName = rootView.resources.getResourceName(ViewIds.lyricsShowView)
                    throw NullPointerException("Missing required view with ID: ".plus(resName))
                }, nextLineButton = ViewBindings.findChildViewById(rootView, ViewIds.nextLineButton) as TextView? ?: run {
                    val resName = rootView.resources.getResourceName(ViewIds.nextLineButton)
                    throw NullPointerException("Missing required view with ID: ".plus(resName))
                }, nextWordButton = ViewBindings.findChildViewById(rootView, ViewIds.nextWordButton) as TextView? ?: run {
                    val resName = rootView.resources.getResourceName(ViewIds.nextWordButton)
                    throw NullPointerException("Missing required view with ID: ".plus(resName))
                }, previousLineButton = ViewBindings.findChildViewById(rootView, ViewIds.previousLineButton) as TextView? ?: run {
                    val resName = rootView.resources.getResourceName(ViewIds.previousLineButton)
                    throw NullPointerException("Missing required view with ID: ".plus(resName))
                }, seekBar1 = ViewBindings.findChildViewById(rootView, ViewIds.seekBar1) as DiscreteSeekBar? ?: run {
                    // seekBar1 must be a DiscreteSeekBar from the widget package; a view of any
                    // other type under that ID fails the cast with ClassCastException.
                    val resName = rootView.resources.getResourceName(ViewIds.seekBar1)
                    throw NullPointerException("Missing required view with ID: ".plus(resName))
                }, seekbarRelativeLayout = ViewBindings.findChildViewById(rootView, ViewIds.seekbarRelativeLayout) as RelativeLayout?
                    ?: run {
                        // Like the other lookups, this one searches the descendants of rootView,
                        // so the view may sit inside a nested container rather than directly under
                        // the root.
                        val resName = rootView.resources.getResourceName(ViewIds.seekbarRelativeLayout)
                        throw NullPointerException("Missing required view with ID: ".plus(resName))
                    }, syncButton = ViewBindings.findChildViewById(rootView, ViewIds.syncButton) as TextView? ?: run {
                    val resName = rootView.resources.getResourceName(ViewIds.syncButton)
                    throw NullPointerException("Missing required view with ID: ".plus(resName))
                }, rootView = rootView as RelativeLayout)

            // contentView is cast from rootView with no lookup, so the root's own ID is never
            // checked. Arguments run in written order, so a root that is not a RelativeLayout
            // throws ClassCastException after buttonsRelativeLayout is found but before
            // currentPosition is searched.
            return viewBinding
        }

        @JvmStatic
        fun inflate(layoutInflater: LayoutInflater): FragmentSyncBinding {
            return inflate(layoutInflater, null, false)
        }

        @JvmStatic
        fun inflate(layoutInflater: LayoutInflater, parent: ViewGroup?, isAttachToParent: Boolean) =
            layoutInflater.inflate(LayoutIds.fragment_sync, parent, false).also {
                // Attachment happens after inflation through addView. With isAttachToParent true,
                // the root is appended as the last child of parent and keeps the layout params
                // built from parent during inflation.
                if (isAttachToParent) parent!!.addView(it)
            }.run { bind(this) }
    }
}
