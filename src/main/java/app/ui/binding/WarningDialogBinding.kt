/*
 * Binds the warning dialog layout to typed fields. Inflation returns a detached root or adds it to
 * a given parent. bind then resolves six child IDs, casts the root to LinearLayout and calls the
 * private constructor. If any ID is absent the whole bind fails with a NullPointerException naming
 * it, so no partly filled binding is ever returned.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

/**
 * The yes and no controls are plain TextViews here; any click handling is attached by callers
 * through these fields.
 */
class WarningDialogBinding private constructor(
    private val rootView: LinearLayout,
    val content1: RelativeLayout,
    val lnButton1: LinearLayout,
    val noButton1: TextView,
    val rlNewNoti: RelativeLayout,
    val textView: TextView,
    val yesButton1: TextView
) : ViewBinding {

    override fun getRoot(): LinearLayout {
        return rootView
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): WarningDialogBinding {
            // Inflates with no parent, so the root has no container-derived layout params and is
            // not attached anywhere.
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WarningDialogBinding {
            // attachToRoot is false even when a parent exists; attaching happens below, so the
            // returned view is the layout root and not the parent.
            val view = inflater.inflate(LayoutIds.dialog_warning, parent, false)
            if (attachToParent) {
                // A non-null parent is required when attachToParent is true; otherwise the !!
                // throws.
                parent!!.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): WarningDialogBinding {
            // Each lookup throws a NullPointerException with the resource name when the ID is
            // missing, and ClassCastException when the view has another type.
            val content1ViewId = ViewIds.content1
            val content1 = ViewBindings.findChildViewById(view, content1ViewId) as RelativeLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(content1ViewId)))

            val lnButton1ViewId = ViewIds.lnButton1
            val lnButton1 = ViewBindings.findChildViewById(view, lnButton1ViewId) as LinearLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(lnButton1ViewId)))

            val noButton1ViewId = ViewIds.noButton1
            val noButton1 = ViewBindings.findChildViewById(view, noButton1ViewId) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(noButton1ViewId)))

            val rlNewNotiViewId = ViewIds.rlNewNoti
            val rlNewNoti = ViewBindings.findChildViewById(view, rlNewNotiViewId) as RelativeLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(rlNewNotiViewId)))

            val textViewViewId = ViewIds.textView
            val textView = ViewBindings.findChildViewById(view, textViewViewId) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(textViewViewId)))

            val yesButton1ViewId = ViewIds.yesButton1
            val yesButton1 = ViewBindings.findChildViewById(view, yesButton1ViewId) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(yesButton1ViewId)))

            // The root is cast only after all lookups succeed; a root that is not a LinearLayout
            // fails here with ClassCastException.
            return WarningDialogBinding(
                view as LinearLayout,
                content1,
                lnButton1,
                noButton1,
                rlNewNoti,
                textView,
                yesButton1
            )
        }
    }
}
