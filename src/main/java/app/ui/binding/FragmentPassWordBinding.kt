/*
 * Wraps the views of the fragment_pass_word layout in one object, so callers reach them as typed
 * properties instead of repeating ID lookups. Each inflate overload builds the view and hands it
 * to bind. bind finds each child by ID, casts it, and stops at the first one that is absent. The
 * root RelativeLayout is stored twice, as the private root behind getRoot and as the public
 * contentView, so both always refer to the same view.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.mukesh.OtpView
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

class FragmentPassWordBinding private constructor(
    private val rootView: RelativeLayout,
    val background: ImageView,
    val contentView: RelativeLayout,
    val pinView: OtpView,
    val rlClosePassword: RelativeLayout,
    val rlContent: RelativeLayout,
    val rlPinView: RelativeLayout,
    val scrollView: ScrollView,
    val tvClosePassword: TextView,
    val tvPinViewHeader: TextView,
    val tvWrongPass: TextView
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        /**
         * Inflates with no parent, so the root gets no layout params from a container and is not
         * attached anywhere; the caller must add getRoot() to a parent itself.
         */
        fun inflate(inflater: LayoutInflater): FragmentPassWordBinding {
            return inflate(inflater, null, false)
        }

        fun inflate(
            inflater: LayoutInflater,
            root: ViewGroup?,
            attachToRoot: Boolean
        ): FragmentPassWordBinding {
            // Passing root with attachToRoot false lets the inflater build layout params from the
            // parent. Attaching is left to the next line.
            val view = inflater.inflate(LayoutIds.fragment_pass_word, root, false)
            // When attachToRoot is true, root must be non-null: a null root throws
            // NullPointerException at the !! before any binding happens.
            if (attachToRoot) root!!.addView(view)
            return bind(view)
        }

        fun bind(rootView: View): FragmentPassWordBinding {
            // Each lookup below searches the root's descendants by ID. A null result becomes a
            // NullPointerException naming the missing resource, and a view of another type fails
            // the cast with ClassCastException. The lookups run in this order, so only the first
            // missing view is reported.
            val background = ViewBindings.findChildViewById(rootView, ViewIds.background) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(ViewIds.background)))
            // The root itself must be a RelativeLayout. Any other root type throws
            // ClassCastException here, after background has already been found.
            val contentView = rootView as RelativeLayout
            val pinView = ViewBindings.findChildViewById(rootView, ViewIds.pinView) as OtpView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(ViewIds.pinView)))
            val rlClosePassword = ViewBindings.findChildViewById(rootView, ViewIds.rlClosePassword) as RelativeLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(ViewIds.rlClosePassword)))
            val rlContent = ViewBindings.findChildViewById(rootView, ViewIds.rlContent) as RelativeLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(ViewIds.rlContent)))
            val rlPinView = ViewBindings.findChildViewById(rootView, ViewIds.rlPinView) as RelativeLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(ViewIds.rlPinView)))
            val scrollView = ViewBindings.findChildViewById(rootView, ViewIds.scrollView) as ScrollView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(ViewIds.scrollView)))
            val tvClosePassword = ViewBindings.findChildViewById(rootView, ViewIds.tvClosePassword) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(ViewIds.tvClosePassword)))
            val tvPinViewHeader = ViewBindings.findChildViewById(rootView, ViewIds.tvPinViewHeader) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(ViewIds.tvPinViewHeader)))
            val tvWrongPass = ViewBindings.findChildViewById(rootView, ViewIds.tvWrongPass) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(ViewIds.tvWrongPass)))
            // contentView fills both the private rootView slot and the public contentView slot.
            return FragmentPassWordBinding(
                contentView, background, contentView, pinView, rlClosePassword,
                rlContent, rlPinView, scrollView, tvClosePassword, tvPinViewHeader, tvWrongPass
            )
        }
    }
}
