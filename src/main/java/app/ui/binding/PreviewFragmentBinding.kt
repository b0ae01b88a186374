package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import kotlin.jvm.internal.j_2
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.ui.widget.discreteseekbar.DiscreteSeekBar
import y5.a_2

/**
 * contentView and the root are the same RelativeLayout; bind passes one object for both.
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
) : a_2 {
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        /**
         * Inflates with no parent, so the root stays detached and gets no parent layout params.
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
            // attachToRoot is false, so parent only supplies layout params. Attaching happens
            // below, and only on request.
            val root = inflater.inflate(LayoutIds.fragment_preview, parent, false)
            if (attachToParent) {
                // If attachToParent is true, a null parent throws an NPE here.
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): PreviewFragmentBinding {
            // Casting first means a root that is not a RelativeLayout fails with
            // ClassCastException before any child lookup. After this line rootView is smart-cast,
            // so the constructor receives it without a second cast.
            val contentView = rootView as RelativeLayout
            // Each null lookup throws an NPE carrying that ID's resource name. Checking stops at
            // the first failure.
            val currentPosition = j_2.J(ViewIds.currentPosition, rootView) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        rootView.resources.getResourceName(
                            ViewIds.currentPosition
                        )
                    }"
                )
            val delayTextView = j_2.J(ViewIds.delayTextView, rootView) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        rootView.resources.getResourceName(
                            ViewIds.delayTextView
                        )
                    }"
                )
            val imageButton1 = j_2.J(ViewIds.imageButton1, rootView) as ImageButton?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        rootView.resources.getResourceName(
                            ViewIds.imageButton1
                        )
                    }"
                )
            val imageSlideShow = j_2.J(ViewIds.imageSlideShow, rootView) as ImageView?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        rootView.resources.getResourceName(
                            ViewIds.imageSlideShow
                        )
                    }"
                )
            val karaokeDisplayElement =
                j_2.J(ViewIds.karaokeDisplayElement, rootView) as LinearLayout?
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${
                            rootView.resources.getResourceName(
                                ViewIds.karaokeDisplayElement
                            )
                        }"
                    )
            val leftButton = j_2.J(ViewIds.leftButton, rootView) as ImageButton?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        rootView.resources.getResourceName(
                            ViewIds.leftButton
                        )
                    }"
                )
            val rightButton = j_2.J(ViewIds.rightButton, rootView) as ImageButton?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        rootView.resources.getResourceName(
                            ViewIds.rightButton
                        )
                    }"
                )
            // The view under this ID must be a DiscreteSeekBar; any other type fails the cast.
            val seekBar1 = j_2.J(ViewIds.seekBar1, rootView) as DiscreteSeekBar?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        rootView.resources.getResourceName(
                            ViewIds.seekBar1
                        )
                    }"
                )
            val seekbarRelativeLayout =
                j_2.J(ViewIds.seekbarRelativeLayout, rootView) as RelativeLayout?
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${
                            rootView.resources.getResourceName(
                                ViewIds.seekbarRelativeLayout
                            )
                        }"
                    )
            // leftButton, rightButton and imageButton1 are all ImageButtons, so swapping their
            // positions here would still compile.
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
