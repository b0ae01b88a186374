package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding

/**
 * Typed references for one filter item. The root must be a RelativeLayout, and all ten child views
 * are required.
 */
class FilterItemBinding private constructor(
  private val rootView: RelativeLayout,
  val cvSubBeauty: CardView,
  val imgContent: ImageView,
  val imgFilter: RelativeLayout,
  val imgNone: ImageView,
  val imvBorder: ImageView,
  val imvSelect: ImageView,
  val imvSelectSubBeauty: ImageView,
  val imvVipPrepRecord: ImageView,
  val lnFilter: LinearLayout,
  val tvFilter: TextView,
) : ViewBinding {
  override fun getRoot(): RelativeLayout = rootView

  companion object {
    /**
     * Uses a null parent and no attach, so the item gets no parent layout params. List adapters
     * usually call the three-argument form with the list as parent instead.
     */
    @JvmStatic
    fun inflate(inflater: LayoutInflater): FilterItemBinding = inflate(inflater, null, false)

    @JvmStatic
    fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean,
    ): FilterItemBinding {
      // Attach is false so the parent contributes only layout params. Attaching is done below,
      // which keeps rootView the item's own root rather than the parent.
      val root = inflater.inflate(zalroria.ikara.ikarasdk.LayoutIds.item_filter, parent, false)
      if (attachToParent) {
        // A null parent with attachToParent true throws NullPointerException here, after
        // inflation.
        parent!!.addView(root)
      }
      return bind(root)
    }

    @JvmStatic
    fun bind(rootView: View): FilterItemBinding {
      val cvSubBeauty =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.cvSubBeauty, rootView) as CardView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.cvSubBeauty))
      val imgContent =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.imgContent, rootView) as ImageView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.imgContent))
      // imgFilter is cast to RelativeLayout, not ImageView, so the layout must declare that type
      // for this ID.
      val imgFilter =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.imgFilter, rootView) as RelativeLayout? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.imgFilter))
      val imgNone = kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.imgNone, rootView) as ImageView? ?: throw
          NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.imgNone))
      val imvBorder =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.imvBorder, rootView) as ImageView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.imvBorder))
      val imvSelect =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.imvSelect, rootView) as ImageView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.imvSelect))
      val imvSelectSubBeauty =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.imvSelectSubBeauty, rootView) as ImageView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.imvSelectSubBeauty))
      val imvVipPrepRecord =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.imvVipPrepRecord, rootView) as ImageView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.imvVipPrepRecord))
      val lnFilter =
          kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.lnFilter, rootView) as LinearLayout? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.lnFilter))
      val tvFilter = kotlin.jvm.internal.j_2.J(zalroria.ikara.ikarasdk.ViewIds.tvFilter, rootView) as TextView? ?: throw
          NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(zalroria.ikara.ikarasdk.ViewIds.tvFilter))
      // The root cast to RelativeLayout happens after all lookups, so a wrong root type fails only
      // here. Six of the arguments are ImageView (imgContent, imgNone, imvBorder, imvSelect,
      // imvSelectSubBeauty, imvVipPrepRecord). Reordering them still compiles but binds the wrong
      // views.
      return FilterItemBinding(rootView as RelativeLayout, cvSubBeauty, imgContent,
          imgFilter, imgNone, imvBorder, imvSelect, imvSelectSubBeauty, imvVipPrepRecord,
          lnFilter, tvFilter)
    }

  }
}
