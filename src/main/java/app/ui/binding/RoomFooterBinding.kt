/*
 * Gives typed access to the 18 views of a room footer layout, including buttons, a chat-input
 * area, a progress bar and several RelativeLayout containers. inflate adds the layout's views
 * directly into a required parent and binds that parent, so the binding's root is whatever
 * ViewGroup the caller supplied. bind checks the views one at a time in a fixed order and throws a
 * NullPointerException naming the first missing id. Only when all are present does it build the
 * binding.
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
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

/**
 * rootView is typed as View rather than a concrete layout class because, through inflate, it is
 * the caller's parent, whose type this class does not fix. Several fields named btn* are
 * containers or text views rather than ImageViews; their declared types come from the casts in
 * bind.
 */
class RoomFooterBinding private constructor(private val rootView: View, val btnChair: ImageView,
    val btnGift: LinearLayout, val btnLuckyDice: RelativeLayout, val btnMicroMC: ImageView,
    val btnMore: RelativeLayout, val btnStop: TextView, val btnTone: ImageView,
    val lnGift: LinearLayout, val lnInputChat: RelativeLayout, val progressBarPlayer: ProgressBar,
    val rlBtnGift: RelativeLayout, val rlButton: RelativeLayout, val rlFooter: RelativeLayout,
    val rlMicroMC: RelativeLayout, val rlMicroMCBlink: RelativeLayout, val rlMicroRoom:
    RelativeLayout, val rlStop: RelativeLayout, val tvComment: TextView) : ViewBinding {
  /**
   * Returns the bound root unchanged. After inflate this is the caller's parent, so code using
   * getRoot on this binding receives the parent rather than a separate footer view.
   */
  public override fun getRoot(): View {
    return rootView
  }

  companion object {
    // The layout is inflated straight into `parent`, which then serves as the binding's root.
    @JvmStatic
    public fun inflate(inflater: LayoutInflater, parent: ViewGroup?): RoomFooterBinding {
      // The views are added into parent and parent is then bound, so there is nothing to fall back
      // on when it is null. The check fails before anything is inflated.
      if (parent == null) {
        throw NullPointerException("parent")
      }
      // The two-argument inflate attaches the inflated views to parent. The return value is not
      // needed here because bind works on parent directly.
      inflater.inflate(LayoutIds.view_room_footer, parent)
      // bind searches all of parent's children in child order. A parent that already contained
      // views with these ids would have those earlier matches bound instead of the newly added
      // ones.
      return bind(parent)
    }

    @JvmStatic
    public fun bind(rootView: View): RoomFooterBinding {
      // missingId is only assigned on a failure path, right before the throw that reads it. Every
      // success path leaves it unused.
      var missingId: Int

      // Each check below returns or throws before the next lookup runs, so a layout missing
      // several views reports only the first in this order. For example, missing both btnMore and
      // tvComment yields a message for btnMore.
      val btnChair = ViewBindings.findChildViewById(rootView, ViewIds.btnChair) as ImageView?

      if (btnChair == null) {
        missingId = ViewIds.btnChair
        throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(missingId)}")
      }

      // btnGift must be a LinearLayout in the layout; a view of another type with this id throws a
      // ClassCastException instead of the missing-view error.
      val btnGift = ViewBindings.findChildViewById(rootView, ViewIds.btnGift) as LinearLayout?

      if (btnGift == null) {
        missingId = ViewIds.btnGift
        throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(missingId)}")
      }

      val btnLuckyDice = ViewBindings.findChildViewById(rootView, ViewIds.btnLuckyDice) as RelativeLayout?

      if (btnLuckyDice == null) {
        missingId = ViewIds.btnLuckyDice
        throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(missingId)}")
      }

      val btnMicroMC = ViewBindings.findChildViewById(rootView, ViewIds.btnMicroMC) as ImageView?

      if (btnMicroMC == null) {
        missingId = ViewIds.btnMicroMC
        throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(missingId)}")
      }

      val btnMore = ViewBindings.findChildViewById(rootView, ViewIds.btnMore) as RelativeLayout?

      if (btnMore == null) {
        missingId = ViewIds.btnMore
        throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(missingId)}")
      }

      // btnStop is cast to TextView, so any TextView subclass in the layout satisfies the cast.
      val btnStop = ViewBindings.findChildViewById(rootView, ViewIds.btnStop) as TextView?

      if (btnStop == null) {
        missingId = ViewIds.btnStop
        throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(missingId)}")
      }

      val btnTone = ViewBindings.findChildViewById(rootView, ViewIds.btnTone) as ImageView?

      if (btnTone == null) {
        missingId = ViewIds.btnTone
        throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(missingId)}")
      }

      val lnGift = ViewBindings.findChildViewById(rootView, ViewIds.lnGift) as LinearLayout?

      if (lnGift == null) {
        missingId = ViewIds.lnGift
        throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(missingId)}")
      }

      val lnInputChat = ViewBindings.findChildViewById(rootView, ViewIds.lnInputChat) as RelativeLayout?

      if (lnInputChat == null) {
        missingId = ViewIds.lnInputChat
        throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(missingId)}")
      }

      // A ProgressBar subclass also passes this cast, since `as ProgressBar?` accepts any subtype.
      val progressBarPlayer = ViewBindings.findChildViewById(rootView, ViewIds.progressBarPlayer) as ProgressBar?

      if (progressBarPlayer == null) {
        missingId = ViewIds.progressBarPlayer
        throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(missingId)}")
      }

      val rlBtnGift = ViewBindings.findChildViewById(rootView, ViewIds.rlBtnGift) as RelativeLayout?

      if (rlBtnGift == null) {
        missingId = ViewIds.rlBtnGift
        throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(missingId)}")
      }

      val rlButton = ViewBindings.findChildViewById(rootView, ViewIds.rlButton) as RelativeLayout?

      if (rlButton == null) {
        missingId = ViewIds.rlButton
        throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(missingId)}")
      }

      val rlFooter = ViewBindings.findChildViewById(rootView, ViewIds.rlFooter) as RelativeLayout?

      if (rlFooter == null) {
        missingId = ViewIds.rlFooter
        throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(missingId)}")
      }

      val rlMicroMC = ViewBindings.findChildViewById(rootView, ViewIds.rlMicroMC) as RelativeLayout?

      if (rlMicroMC == null) {
        missingId = ViewIds.rlMicroMC
        throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(missingId)}")
      }

      val rlMicroMCBlink = ViewBindings.findChildViewById(rootView, ViewIds.rlMicroMCBlink) as RelativeLayout?

      if (rlMicroMCBlink == null) {
        missingId = ViewIds.rlMicroMCBlink
        throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(missingId)}")
      }

      val rlMicroRoom = ViewBindings.findChildViewById(rootView, ViewIds.rlMicroRoom) as RelativeLayout?

      if (rlMicroRoom == null) {
        missingId = ViewIds.rlMicroRoom
        throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(missingId)}")
      }

      val rlStop = ViewBindings.findChildViewById(rootView, ViewIds.rlStop) as RelativeLayout?

      if (rlStop == null) {
        missingId = ViewIds.rlStop
        throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(missingId)}")
      }

      // tvComment is the last view checked. Reaching the constructor below means all 18 lookups
      // returned non-null views of the expected types.
      val tvComment = ViewBindings.findChildViewById(rootView, ViewIds.tvComment) as TextView?

      if (tvComment == null) {
        missingId = ViewIds.tvComment
        throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(missingId)}")
      }

      // Arguments follow the constructor's parameter order. Many adjacent parameters are
      // RelativeLayouts, so a swapped pair would compile and bind the wrong view.
      return RoomFooterBinding(rootView, btnChair, btnGift, btnLuckyDice, btnMicroMC, btnMore,
          btnStop, btnTone, lnGift, lnInputChat, progressBarPlayer, rlBtnGift, rlButton, rlFooter,
          rlMicroMC, rlMicroMCBlink, rlMicroRoom, rlStop, tvComment)
    }
  }
}
