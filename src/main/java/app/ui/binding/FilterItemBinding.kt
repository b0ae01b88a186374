/*
 * Wraps one inflated item layout and keeps typed references to ten of its child views, each found
 * once by ID so callers need no repeated lookups. Either inflate overload creates the view tree
 * and hands it to bind. bind fetches each child, casts it to its declared type and throws if any
 * is absent, then casts the root to RelativeLayout. Callers may also call bind directly on a view
 * they inflated themselves, as long as it carries the same IDs and root type.
 */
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
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

/**
 * The constructor is private, so every instance comes from bind, and every field therefore holds a
 * view that was found and cast successfully.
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
  /**
   * Returns the view bind received, already narrowed to RelativeLayout by the cast at the end of
   * bind.
   */
  override fun getRoot(): RelativeLayout = rootView

  companion object {
    /**
     * Inflates with no parent and never attaches; with a null parent the inflater does not apply
     * the layout params declared on the layout's root element.
     */
    @JvmStatic
    fun inflate(inflater: LayoutInflater): FilterItemBinding = inflate(inflater, null, false)

    @JvmStatic
    fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean,
    ): FilterItemBinding {
      // Passing parent with false lets the inflater build layout params for the root from parent
      // without adding it yet; parent may be null here.
      val root = inflater.inflate(LayoutIds.item_filter, parent, false)
      // Attaching is done by hand after inflation; if attachToParent is true, parent must be
      // non-null or the !! throws NullPointerException before bind runs.
      if (attachToParent) {
        parent!!.addView(root)
      }
      return bind(root)
    }

    /**
     * Every lookup below follows one rule: a missing ID throws NullPointerException whose message
     * ends with the full resource name, and a view of another class under that ID throws
     * ClassCastException from the cast. Lookups run in declaration order, so the first failure
     * stops the rest.
     */
    @JvmStatic
    fun bind(rootView: View): FilterItemBinding {
      val cvSubBeauty =
          ViewBindings.findChildViewById(rootView, ViewIds.cvSubBeauty) as CardView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.cvSubBeauty))
      val imgContent =
          ViewBindings.findChildViewById(rootView, ViewIds.imgContent) as ImageView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.imgContent))
      val imgFilter =
          ViewBindings.findChildViewById(rootView, ViewIds.imgFilter) as RelativeLayout? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.imgFilter))
      val imgNone = ViewBindings.findChildViewById(rootView, ViewIds.imgNone) as ImageView? ?: throw
          NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.imgNone))
      val imvBorder =
          ViewBindings.findChildViewById(rootView, ViewIds.imvBorder) as ImageView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.imvBorder))
      val imvSelect =
          ViewBindings.findChildViewById(rootView, ViewIds.imvSelect) as ImageView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.imvSelect))
      val imvSelectSubBeauty =
          ViewBindings.findChildViewById(rootView, ViewIds.imvSelectSubBeauty) as ImageView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.imvSelectSubBeauty))
      val imvVipPrepRecord =
          ViewBindings.findChildViewById(rootView, ViewIds.imvVipPrepRecord) as ImageView? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.imvVipPrepRecord))
      val lnFilter =
          ViewBindings.findChildViewById(rootView, ViewIds.lnFilter) as LinearLayout? ?: throw
              NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.lnFilter))
      val tvFilter = ViewBindings.findChildViewById(rootView, ViewIds.tvFilter) as TextView? ?: throw
          NullPointerException("Missing required view with ID: "+ rootView.resources.getResourceName(ViewIds.tvFilter))
      // The root cast runs only after all ten children are found; a root that is not a
      // RelativeLayout fails here with ClassCastException.
      return FilterItemBinding(rootView as RelativeLayout, cvSubBeauty, imgContent,
          imgFilter, imgNone, imvBorder, imvSelect, imvSelectSubBeauty, imvVipPrepRecord,
          lnFilter, tvFilter)
    }

  }
}
