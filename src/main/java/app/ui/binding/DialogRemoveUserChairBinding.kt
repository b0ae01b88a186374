/*
 * Binds the dialog_remove_user_chair layout, whose RelativeLayout root contains yes and no text
 * buttons in a button row among other views. inflate builds the tree and passes it to bind. bind
 * looks up the six children by ID and throws NullPointerException naming the first absent
 * resource, so any binding it returns holds every view.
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

 class DialogRemoveUserChairBinding private constructor(
    private val rootView: RelativeLayout,
    @JvmField val content1: RelativeLayout,
    @JvmField val lnButton1: LinearLayout,
    @JvmField val noButton1: TextView,
    @JvmField val rlNewNoti: RelativeLayout,
    @JvmField val textView: TextView,
    @JvmField val yesButton1: TextView
) : ViewBinding {

    override fun getRoot(): RelativeLayout {
        return rootView
    }

    companion object {
        @JvmStatic
        fun inflate(layoutInflater: LayoutInflater): DialogRemoveUserChairBinding {
            // Delegates with no parent and no attachment. The caller is left to place getRoot() in
            // a container.
            return inflate(layoutInflater, null, false)
        }

        @JvmStatic
        fun inflate(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, attachToParent: Boolean): DialogRemoveUserChairBinding {
            // The parent, if any, only determines layout params here. Adding to it is controlled
            // by attachToParent alone. A null viewGroup with attachToParent set fails at the !!
            // call.
            val inflate = layoutInflater.inflate(LayoutIds.dialog_remove_user_chair, viewGroup, false)
            if (attachToParent) {
                viewGroup!!.addView(inflate)
            }
            return bind(inflate)
        }

        @JvmStatic
        fun bind(view: View): DialogRemoveUserChairBinding {
            // Reports the first required view that could not be found
            fun missingView(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            // Each lookup either yields a correctly typed view or ends bind. A view with a
            // matching ID but a different class throws ClassCastException.
            val content1 = ViewBindings.findChildViewById(view, ViewIds.content1) as RelativeLayout? ?: missingView(ViewIds.content1)
            val lnButton1 = ViewBindings.findChildViewById(view, ViewIds.lnButton1) as LinearLayout? ?: missingView(ViewIds.lnButton1)
            val noButton1 = ViewBindings.findChildViewById(view, ViewIds.noButton1) as TextView? ?: missingView(ViewIds.noButton1)
            val rlNewNoti = ViewBindings.findChildViewById(view, ViewIds.rlNewNoti) as RelativeLayout? ?: missingView(ViewIds.rlNewNoti)
            val textView = ViewBindings.findChildViewById(view, ViewIds.textView) as TextView? ?: missingView(ViewIds.textView)
            val yesButton1 = ViewBindings.findChildViewById(view, ViewIds.yesButton1) as TextView? ?: missingView(ViewIds.yesButton1)
            // The root cast happens only after all six children are found. A root that is not a
            // RelativeLayout throws ClassCastException at this point.
            return DialogRemoveUserChairBinding(
                view as RelativeLayout,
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
