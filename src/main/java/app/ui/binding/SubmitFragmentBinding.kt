/*
 * Binds the submit fragment layout, a RelativeLayout root holding close and submit buttons and a
 * success message. bind finds the three text views by id and uses the root itself as contentView,
 * so getRoot and contentView return the same object.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

class SubmitFragmentBinding private constructor(
    private val rootView: RelativeLayout,
    val closeButton: TextView,
    val contentView: RelativeLayout,
    val submitButton: TextView,
    val successTextView: TextView) : ViewBinding {
  override fun getRoot(): RelativeLayout = rootView

  companion object {
    @JvmStatic
    fun bind(view: View): SubmitFragmentBinding {
      var id: Int = ViewIds.closeButton
      val closeButton = ViewBindings.findChildViewById(view, id) as TextView?
      if (closeButton != null) {
        // contentView is not looked up; it is the root cast to RelativeLayout. The cast runs after
        // closeButton is found, so a root of the wrong type throws ClassCastException before the
        // remaining lookups.
        val contentView = view as RelativeLayout
        id = ViewIds.submitButton
        val submitButton = ViewBindings.findChildViewById(view, id) as TextView?
        if (submitButton != null) {
          id = ViewIds.successTextView
          val successTextView = ViewBindings.findChildViewById(view, id) as TextView?
          if (successTextView != null) {
            return SubmitFragmentBinding(contentView, closeButton, contentView, submitButton,
                successTextView)
          }
        }
      }
      // id holds whichever of closeButton, submitButton or successTextView was checked last; for
      // example, a missing submitButton puts its resource name in the message.
      val resourceName = view.resources.getResourceName(id)
      throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    @JvmStatic
    fun inflate(inflater: LayoutInflater): SubmitFragmentBinding = inflate(inflater, null, false)

    @JvmStatic
    fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean
    ): SubmitFragmentBinding {
      // The root is bound before or after attachment in the same way; with a null parent and
      // attachToParent true, parent!! throws.
      val root = inflater.inflate(LayoutIds.fragment_submit, parent, false)
      if (attachToParent) {
        parent!!.addView(root)
      }
      return bind(root)
    }
  }
}
