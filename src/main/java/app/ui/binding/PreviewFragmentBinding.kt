/*
 * Binds the preview screen layout, whose root is a RelativeLayout, into typed fields for its text
 * views, buttons, image, seek bar and containers. inflate builds the layout without attaching it,
 * optionally adds it to a parent, and then hands the root to bind. bind checks the root type,
 * resolves each child by id and passes them all to the private constructor. Both inflate overloads
 * end in bind, so the same rules on missing or wrongly typed views apply whichever entry point a
 * caller uses.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.ui.widget.discreteseekbar.DiscreteSeekBar
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

/**
 * contentView and rootView hold the same RelativeLayout, because bind passes the root for both.
 */
class PreviewFragmentBinding private constructor(
    private val rootView: RelativeLayout,
    val contentView: RelativeLayout,
    val currentPosition: TextView,
    val delayTextView: TextView,
    val imageButton1: ImageButton,
    val imageSlideShow: ImageView,
    val karaokeDisplayElement: LinearLayout,
    val leftButton: ImageButton,
    val rightButton: ImageButton,
    val seekBar1: DiscreteSeekBar,
    val seekbarRelativeLayout: RelativeLayout,
) : ViewBinding {
    /**
     * The return type is narrowed to RelativeLayout, so callers get layout methods without a cast.
     */
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        /**
         * Shortcut with no parent and no attaching; the root then has no parent to build its
         * layout params from.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PreviewFragmentBinding =
            inflate(inflater, null, false)

        @JvmStatic
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            attachToParent: Boolean
        ): PreviewFragmentBinding {
            // Passing parent with false lets the parent supply layout params for the root without
            // adding it yet; adding is left to the next step so the caller decides.
            val root = inflater.inflate(LayoutIds.fragment_preview, parent, false)
            if (attachToParent) {
                // With attachToParent true and a null parent, this throws before any binding is
                // made.
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): PreviewFragmentBinding {
            // The root must itself be a RelativeLayout; any other view type fails this cast before
            // any child is looked up. The same object later serves as both rootView and
            // contentView.
            val contentView = rootView as RelativeLayout
            // Children are resolved in field order, and the first one that is absent throws with
            // its resource name, so a layout lacking several views reports only the earliest.
            val currentPosition = ViewBindings.findChildViewById(rootView, ViewIds.currentPosition) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        rootView.resources.getResourceName(
                            ViewIds.currentPosition
                        )
                    }"
                )
            val delayTextView = ViewBindings.findChildViewById(rootView, ViewIds.delayTextView) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        rootView.resources.getResourceName(
                            ViewIds.delayTextView
                        )
                    }"
                )
            val imageButton1 = ViewBindings.findChildViewById(rootView, ViewIds.imageButton1) as ImageButton?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        rootView.resources.getResourceName(
                            ViewIds.imageButton1
                        )
                    }"
                )
            val imageSlideShow = ViewBindings.findChildViewById(rootView, ViewIds.imageSlideShow) as ImageView?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        rootView.resources.getResourceName(
                            ViewIds.imageSlideShow
                        )
                    }"
                )
            val karaokeDisplayElement =
                ViewBindings.findChildViewById(rootView, ViewIds.karaokeDisplayElement) as LinearLayout?
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${
                            rootView.resources.getResourceName(
                                ViewIds.karaokeDisplayElement
                            )
                        }"
                    )
            val leftButton = ViewBindings.findChildViewById(rootView, ViewIds.leftButton) as ImageButton?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        rootView.resources.getResourceName(
                            ViewIds.leftButton
                        )
                    }"
                )
            val rightButton = ViewBindings.findChildViewById(rootView, ViewIds.rightButton) as ImageButton?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        rootView.resources.getResourceName(
                            ViewIds.rightButton
                        )
                    }"
                )
            // seekBar1 must be a DiscreteSeekBar from the SDK's widget package; a plain SeekBar
            // with this id would fail the cast.
            val seekBar1 = ViewBindings.findChildViewById(rootView, ViewIds.seekBar1) as DiscreteSeekBar?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        rootView.resources.getResourceName(
                            ViewIds.seekBar1
                        )
                    }"
                )
            val seekbarRelativeLayout =
                ViewBindings.findChildViewById(rootView, ViewIds.seekbarRelativeLayout) as RelativeLayout?
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${
                            rootView.resources.getResourceName(
                                ViewIds.seekbarRelativeLayout
                            )
                        }"
                    )
            // rootView is already narrowed to RelativeLayout by the earlier cast, so it fits the
            // constructor's root parameter.
            return PreviewFragmentBinding(
                rootView,
                contentView,
                currentPosition,
                delayTextView,
                imageButton1,
                imageSlideShow,
                karaokeDisplayElement,
                leftButton,
                rightButton,
                seekBar1,
                seekbarRelativeLayout,
            )
        }
    }
}
