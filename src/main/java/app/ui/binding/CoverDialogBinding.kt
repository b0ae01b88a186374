/*
 * Wraps the inflated cover dialog, a RelativeLayout root holding a cover container, a Lottie
 * loading animation and two text views, as typed fields. Instances come only from the companion:
 * inflate builds the view tree and hands it to bind, which resolves every required child or
 * throws, so a constructed binding never holds a null reference.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

class CoverDialogBinding private constructor(
    private val rootView: RelativeLayout,
    val layoutCover: RelativeLayout,
    val lottieLoading: LottieAnimationView,
    val tvCancel: TextView,
    val tvPrepare: TextView) : ViewBinding {
  override fun getRoot(): RelativeLayout = rootView

  companion object {
    @JvmStatic
    fun bind(view: View): CoverDialogBinding {
      // id is reassigned before each lookup, so when a lookup fails it still holds the missing
      // child's id; for example, if tvCancel is absent, the exception below names tvCancel.
      var id: Int = ViewIds.layoutCover
      val layoutCover = ViewBindings.findChildViewById(view, id) as RelativeLayout?
      if (layoutCover != null) {
        id = ViewIds.lottieLoading
        val lottieLoading = ViewBindings.findChildViewById(view, id) as LottieAnimationView?
        if (lottieLoading != null) {
          id = ViewIds.tvCancel
          val tvCancel = ViewBindings.findChildViewById(view, id) as TextView?
          if (tvCancel != null) {
            id = ViewIds.tvPrepare
            val tvPrepare = ViewBindings.findChildViewById(view, id) as TextView?
            if (tvPrepare != null) {
              // If the root is not a RelativeLayout, this cast throws ClassCastException rather
              // than the NullPointerException below.
              return CoverDialogBinding(view as RelativeLayout, layoutCover, lottieLoading, tvCancel,
                  tvPrepare)
            }
          }
        }
      }
      val resourceName = view.resources.getResourceName(id)
      throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    @JvmStatic
    fun inflate(inflater: LayoutInflater): CoverDialogBinding = inflate(inflater, null, false)

    @JvmStatic
    fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean
    ): CoverDialogBinding {
      // Passing parent with false lets the parent supply layout params without attaching;
      // attaching is done below, and parent!! throws if attachment is requested with a null
      // parent.
      val root = inflater.inflate(LayoutIds.dialog_cover, parent, false)
      if (attachToParent) {
        parent!!.addView(root)
      }
      return bind(root)
    }
  }
}
