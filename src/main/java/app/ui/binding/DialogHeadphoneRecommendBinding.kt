/*
 * Binds the dialog_headphone_recommend layout. inflate builds the view tree and passes its root to
 * bind, which finds the four child views by ID and stores them with the root in a new instance.
 * Because the constructor is private, an instance exists only after all four views were found.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

class DialogHeadphoneRecommendBinding private constructor(
    private val rootView: RelativeLayout,
    val imageView1: ImageView,
    val tvContent: TextView,
    val tvTitle: TextView,
    val yesButton: TextView
) : ViewBinding {
  override fun getRoot(): RelativeLayout = rootView

  companion object {
    fun inflate(inflater: LayoutInflater): DialogHeadphoneRecommendBinding =
        inflate(inflater, null, false)

    fun inflate(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): DialogHeadphoneRecommendBinding {
      // attachToRoot is false so that inflate returns the new view and not parent; the view is
      // attached by hand below only when asked.
      val root = inflater.inflate(LayoutIds.dialog_headphone_recommend, parent, false)
      if (attachToParent) {
        parent!!.addView(root)
      }
      return bind(root)
    }

    /**
     * A missing ID throws NullPointerException naming the resource, and the lookups stop at the
     * first one that is missing.
     */
    fun bind(rootView: View): DialogHeadphoneRecommendBinding {
      val _imageView1 =
          ViewBindings.findChildViewById(rootView, ViewIds.imageView1) as ImageView?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.imageView1)}")

      val _tvContent =
          ViewBindings.findChildViewById(rootView, ViewIds.tvContent) as TextView?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.tvContent)}")

      val _tvTitle =
          ViewBindings.findChildViewById(rootView, ViewIds.tvTitle) as TextView?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.tvTitle)}")

      val _yesButton =
          ViewBindings.findChildViewById(rootView, ViewIds.yesButton) as TextView?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.yesButton)}")

      // The root cast runs only after all four lookups succeed, so a missing child is reported
      // before a root that is not a RelativeLayout, which throws ClassCastException.
      return DialogHeadphoneRecommendBinding(
          rootView = rootView as RelativeLayout,
          imageView1 = _imageView1,
          tvContent = _tvContent,
          tvTitle = _tvTitle,
          yesButton = _yesButton
      )
    }
  }
}
