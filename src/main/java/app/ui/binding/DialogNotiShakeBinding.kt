/*
 * Inflates or wraps a dialog layout and exposes its views as typed fields. Both inflate overloads
 * inflate the layout and pass the new root to bind, which looks up nine child views and casts the
 * root before building the binding. Because the constructor is private, every instance holds
 * non-null views that all sit under the same root that getRoot returns.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputLayout
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

class DialogNotiShakeBinding private constructor(
  private val rootView: LinearLayout,
  val contentText: RelativeLayout,
  val contentTextField: LinearLayout,
  val inputText: EditText,
  val lnButton1: LinearLayout,
  val noButton1: TextView,
  val rlNewNoti: RelativeLayout,
  val shipperLayout: TextInputLayout,
  val textView: TextView,
  val yesButton1: TextView,
) : ViewBinding {
  /**
   * Narrows the ViewBinding return type to LinearLayout, which bind enforces by casting the root
   * before construction.
   */
  override fun getRoot(): LinearLayout = rootView

  companion object {
    /**
     * With no parent, the root gets no layout params from a container and is not attached, so the
     * caller must add it to a view tree.
     */
    fun inflate(inflater: LayoutInflater): DialogNotiShakeBinding {
      return inflate(inflater, null, false)
    }

    fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean
    ): DialogNotiShakeBinding {
      // The inflater is always told not to attach. A non-null parent still supplies layout params,
      // so the return value is the inflated root rather than the parent, and that root is what
      // bind needs.
      val root = inflater.inflate(LayoutIds.dialog_noti_shake, parent, false)
      if (attachToParent) {
        // If attachToParent is true and parent is null, this throws NullPointerException after the
        // layout has already been inflated.
        parent!!.addView(root)
      }
      return bind(root)
    }

    /**
     * Lookups run in the order below, and the first missing ID throws NullPointerException
     * carrying its resource name. Later IDs are then never checked, so fixing one missing view can
     * reveal the next one.
     */
    fun bind(rootView: View): DialogNotiShakeBinding {
  val contentText: RelativeLayout = (
    rootView.findViewById(ViewIds.contentText) ?:
    throw NullPointerException(
      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.contentText)}"
    ))

        val contentTextField: LinearLayout = (
                rootView.findViewById(ViewIds.contentTextField) ?:
                throw NullPointerException(
                        "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.contentTextField)}"
                ))

        val inputText: EditText = (
                rootView.findViewById(ViewIds.inputText) ?:
                throw NullPointerException(
                        "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.inputText)}"
                ))

        val lnButton1: LinearLayout = (
                rootView.findViewById(ViewIds.lnButton1) ?:
                throw NullPointerException(
                        "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.lnButton1)}"
                ))

        val noButton1: TextView = (
                rootView.findViewById(ViewIds.noButton1) ?:
                throw NullPointerException(
                        "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.noButton1)}"
                ))

        val rlNewNoti: RelativeLayout = (
                rootView.findViewById(ViewIds.rlNewNoti) ?:
                throw NullPointerException(
                        "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.rlNewNoti)}"
                ))

        val shipperLayout: TextInputLayout = (
                rootView.findViewById(ViewIds.shipper_layout) ?:
                throw NullPointerException(
                        "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.shipper_layout)}"
                ))

        val textView: TextView = (
                rootView.findViewById(ViewIds.textView) ?:
                throw NullPointerException(
                        "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.textView)}"
                ))

        val yesButton1: TextView = (
                rootView.findViewById(ViewIds.yesButton1) ?:
                throw NullPointerException(
                        "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.yesButton1)}"
                ))

      // The root cast runs only after all children are found, so a root that is not a LinearLayout
      // fails here with ClassCastException.
      return DialogNotiShakeBinding(
              rootView as LinearLayout,contentText,contentTextField,inputText,lnButton1,noButton1,rlNewNoti,shipperLayout,textView,yesButton1
      )
    }
  }
}
