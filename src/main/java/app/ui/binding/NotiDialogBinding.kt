/*
 * Binds a dialog layout whose root is a LinearLayout and exposes six child views of three classes.
 * inflate builds the tree under an optional parent and attaches it only on request. bind resolves
 * each child by ID, then casts the root, and throws on the first missing or mistyped view.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

/**
 * rootView is typed LinearLayout; bind enforces that with a cast after the child lookups succeed.
 */
class NotiDialogBinding private constructor(
  private val rootView: LinearLayout,
  val content1: RelativeLayout,
  val contentNoti: TextView,
  val lnButton1: LinearLayout,
  val noButton: TextView,
  val rlNewNoti: LinearLayout,
  val yesButton: TextView,
) : ViewBinding {
  override fun getRoot(): LinearLayout = rootView

  companion object {
    /**
     * With no parent the root's declared layout params are not applied, and the view is never
     * attached.
     */
    @JvmStatic
    fun inflate(inflater: LayoutInflater): NotiDialogBinding =
        inflate(inflater, null, false)

    @JvmStatic
    fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean,
    ): NotiDialogBinding {
      // parent only supplies layout params here; attaching is a separate step below.
      val root = inflater.inflate(LayoutIds.dialog_noti_room, parent, false)
      if (attachToParent) {
        // attachToParent true with a null parent throws NullPointerException at !!, and bind is
        // never reached.
        parent!!.addView(root)
      }
      return bind(root)
    }

    /**
     * Lookups run in field order and stop at the first failure: a missing ID throws
     * NullPointerException naming the resource, and a view of another class throws
     * ClassCastException.
     */
    @JvmStatic
    fun bind(rootView: View): NotiDialogBinding {
      val content1 =
          ViewBindings.findChildViewById(rootView, ViewIds.content1) as RelativeLayout? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.content1))
      val contentNoti =
          ViewBindings.findChildViewById(rootView, ViewIds.contentNoti) as TextView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.contentNoti))
      val lnButton1 =
          ViewBindings.findChildViewById(rootView, ViewIds.lnButton1) as LinearLayout? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.lnButton1))
      val noButton = ViewBindings.findChildViewById(rootView, ViewIds.noButton) as TextView? ?: throw
          NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.noButton))
      val rlNewNoti =
          ViewBindings.findChildViewById(rootView, ViewIds.rlNewNoti) as LinearLayout? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.rlNewNoti))
      val yesButton = ViewBindings.findChildViewById(rootView, ViewIds.yesButton) as TextView? ?:
          throw NullPointerException(
        "Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.yesButton))
      // A root that is not a LinearLayout fails this cast only after all six children were found.
      return NotiDialogBinding(rootView as LinearLayout, content1, contentNoti, lnButton1,
          noButton, rlNewNoti, yesButton)
    }

  }
}
