/*
 * Gives typed access to the views of the dialog_gift_room layout. The inflate functions create the
 * view tree and hand its root to bind. bind looks up each child view by ID, casts it to its
 * expected widget class and passes all of them to the private constructor. Because the constructor
 * is private, an instance exists only once every required view has been found, so callers can read
 * the fields without null checks. The root RelativeLayout is exposed twice, through getRoot and
 * through rootView, and both refer to the same object.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.CustomProgressBar

/**
 * Holds one reference per view. All fields are vals fixed at construction and are not refreshed if
 * the view tree changes later, so a binding stays tied to the tree it was built from.
 */
class DialogGiftRoomBinding private constructor(
    private val rootView_: RelativeLayout,
    val contentGif: RelativeLayout,
    val emptyView: RelativeLayout,
    val footerGift: RelativeLayout,
    val imgErrorIcon: ImageView,
    val imgVip: ImageView,
    val indicatorView: TabLayout,
    val lnHide: LinearLayout,
    val processLoadGift: ProgressBar,
    val processSendGift: CustomProgressBar,
    val rlBtnGift: RelativeLayout,
    val rlComboBtn: RelativeLayout,
    val rlHeader: RelativeLayout,
    val rlLineHeader: RelativeLayout,
    val rlSendGift: RelativeLayout,
    val rlSendGiftCombo: RelativeLayout,
    val rlTabIcon: RelativeLayout,
    val rlXu: LinearLayout,
    val rootView: RelativeLayout,
    val sendGift: TextView,
    val sendGiftCombo: TextView,
    val tvCombo: TextView,
    val tvErrorText1: TextView,
    val tvErrorText2: TextView,
    val valueXu: TextView,
    val viewPager: ViewPager2
) : ViewBinding {
  /**
   * Returns the private root field. bind fills this field with the same object as the public
   * rootView field, so both return the view that was passed to bind.
   */
  override fun getRoot(): RelativeLayout = rootView_

  companion object {
    /**
     * Inflates without a parent, so the layout_ attributes on the root element are not turned into
     * layout parameters. Callers that need them must use the three-argument form with a parent.
     */
    fun inflate(inflater: LayoutInflater): DialogGiftRoomBinding =
        inflate(inflater, null, false)

    fun inflate(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): DialogGiftRoomBinding {
      // attachToRoot is false even when attaching, because with true inflate would return parent
      // instead of the new view, and bind would then search the wrong tree. Here parent only
      // supplies the root's layout parameters, and attaching is done explicitly below.
      val root = inflater.inflate(LayoutIds.dialog_gift_room, parent, false)
      if (attachToParent) {
        // parent must be non-null whenever attachToParent is true; a null parent throws
        // NullPointerException here, before bind runs.
        parent!!.addView(root)
      }
      return bind(root)
    }

    /**
     * Every lookup is required. The first ID that findChildViewById cannot find stops binding with
     * a NullPointerException naming the resource, so checks run in the order written and later
     * missing views go unreported. A view found under an ID but of another class fails its as cast
     * with ClassCastException instead. findChildViewById searches only the children of rootView,
     * never rootView itself.
     */
    fun bind(rootView: View): DialogGiftRoomBinding {
      val _contentGif =
          ViewBindings.findChildViewById(rootView, ViewIds.contentGif) as RelativeLayout?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.contentGif)}")

      val _emptyView =
          ViewBindings.findChildViewById(rootView, ViewIds.emptyView) as RelativeLayout?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.emptyView)}")

      val _footerGift =
          ViewBindings.findChildViewById(rootView, ViewIds.footerGift) as RelativeLayout?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.footerGift)}")

      val _imgErrorIcon =
          ViewBindings.findChildViewById(rootView, ViewIds.imgErrorIcon) as ImageView?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.imgErrorIcon)}")

      val _imgVip =
          ViewBindings.findChildViewById(rootView, ViewIds.imgVip) as ImageView?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.imgVip)}")

      val _indicatorView =
          ViewBindings.findChildViewById(rootView, ViewIds.indicatorView) as TabLayout?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.indicatorView)}")

      val _lnHide =
          ViewBindings.findChildViewById(rootView, ViewIds.lnHide) as LinearLayout?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.lnHide)}")

      val _processLoadGift =
          ViewBindings.findChildViewById(rootView, ViewIds.processLoadGift) as ProgressBar?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.processLoadGift)}")

      // The layout must declare CustomProgressBar, or a subclass of it, for this ID; a plain
      // ProgressBar would fail the cast.
      val _processSendGift =
          ViewBindings.findChildViewById(rootView, ViewIds.processSendGift) as CustomProgressBar?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.processSendGift)}")

      val _rlBtnGift =
          ViewBindings.findChildViewById(rootView, ViewIds.rlBtnGift) as RelativeLayout?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.rlBtnGift)}")

      val _rlComboBtn =
          ViewBindings.findChildViewById(rootView, ViewIds.rlComboBtn) as RelativeLayout?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.rlComboBtn)}")

      val _rlHeader =
          ViewBindings.findChildViewById(rootView, ViewIds.rlHeader) as RelativeLayout?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.rlHeader)}")

      val _rlLineHeader =
          ViewBindings.findChildViewById(rootView, ViewIds.rlLineHeader) as RelativeLayout?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.rlLineHeader)}")

      val _rlSendGift =
          ViewBindings.findChildViewById(rootView, ViewIds.rlSendGift) as RelativeLayout?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.rlSendGift)}")

      val _rlSendGiftCombo =
          ViewBindings.findChildViewById(rootView, ViewIds.rlSendGiftCombo) as RelativeLayout?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.rlSendGiftCombo)}")

      val _rlTabIcon =
          ViewBindings.findChildViewById(rootView, ViewIds.rlTabIcon) as RelativeLayout?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.rlTabIcon)}")

      val _rlXu =
          ViewBindings.findChildViewById(rootView, ViewIds.rlXu) as LinearLayout?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.rlXu)}")

      // The root is cast rather than looked up because findChildViewById never matches rootView
      // itself. The cast throws ClassCastException if the layout's top element is not a
      // RelativeLayout. It sits between the lookups, so a missing contentGif through rlXu is
      // reported before a wrong root type.
      val view_ = rootView as RelativeLayout

      val _sendGift =
          ViewBindings.findChildViewById(rootView, ViewIds.sendGift) as TextView?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.sendGift)}")

      val _sendGiftCombo =
          ViewBindings.findChildViewById(rootView, ViewIds.sendGiftCombo) as TextView?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.sendGiftCombo)}")

      val _tvCombo =
          ViewBindings.findChildViewById(rootView, ViewIds.tvCombo) as TextView?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.tvCombo)}")

      val _tvErrorText1 =
          ViewBindings.findChildViewById(rootView, ViewIds.tvErrorText1) as TextView?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.tvErrorText1)}")

      val _tvErrorText2 =
          ViewBindings.findChildViewById(rootView, ViewIds.tvErrorText2) as TextView?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.tvErrorText2)}")

      val _valueXu =
          ViewBindings.findChildViewById(rootView, ViewIds.valueXu) as TextView?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.valueXu)}")

      // The view under this ID must be an AndroidX ViewPager2, not the older ViewPager class.
      val _viewPager =
          ViewBindings.findChildViewById(rootView, ViewIds.viewPager) as ViewPager2?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.viewPager)}")

      // rootView_ and rootView both receive view_, so getRoot() and rootView always return one
      // object. Each other argument maps a found view to the field of the matching name.
      return DialogGiftRoomBinding(
          rootView_ = view_,
          contentGif = _contentGif,
          emptyView = _emptyView,
          footerGift = _footerGift,
          imgErrorIcon = _imgErrorIcon,
          imgVip = _imgVip,
          indicatorView = _indicatorView,
          lnHide = _lnHide,
          processLoadGift = _processLoadGift,
          processSendGift = _processSendGift,
          rlBtnGift = _rlBtnGift,
          rlComboBtn = _rlComboBtn,
          rlHeader = _rlHeader,
          rlLineHeader = _rlLineHeader,
          rlSendGift = _rlSendGift,
          rlSendGiftCombo = _rlSendGiftCombo,
          rlTabIcon = _rlTabIcon,
          rlXu = _rlXu,
          rootView = view_,
          sendGift = _sendGift,
          sendGiftCombo = _sendGiftCombo,
          tvCombo = _tvCombo,
          tvErrorText1 = _tvErrorText1,
          tvErrorText2 = _tvErrorText2,
          valueXu = _valueXu,
          viewPager = _viewPager
      )
    }
  }
}
