/*
 * Binds the item_comment_gift layout to typed references. The inflate functions build the view
 * tree and pass its root to bind, which finds eighteen child views by ID and stores them, with the
 * root, in one holder. Callers inflate once and then read the public properties instead of
 * searching the tree again. bind either returns a complete holder or throws, so every property is
 * non-null.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

/**
 * The constructor is private, so an instance exists only through bind or the inflate functions.
 * Both of those check every view before construction. rootView stays private and is reachable only
 * through getRoot.
 */
public class ItemCommentGiftBinding private constructor(
  private val rootView: RelativeLayout,
  public val avatar: ImageView,
  public val icRole: ImageView,
  public val icVip: ImageView,
  public val imgGift: ImageView,
  public val imgLevelUser1: ImageView,
  public val lnAvatar: LinearLayout,
  public val lnMessage: LinearLayout,
  public val lnTypeUser: LinearLayout,
  public val message1: TextView,
  public val nameUserGift: TextView,
  public val rlGift: RelativeLayout,
  public val rlGiftText: RelativeLayout,
  public val rlIcRole: LinearLayout,
  public val rlIcVip: LinearLayout,
  public val rlLevelUser1: RelativeLayout,
  public val tvLevelUser: TextView,
  public val tvLevelUser1: TextView,
  public val tvTypeUser: TextView,
) : ViewBinding {
  /**
   * Overrides the ViewBinding root with the narrower RelativeLayout type, the same type bind casts
   * the root to, so callers need no cast of their own.
   */
  public override fun getRoot(): RelativeLayout = rootView

  public companion object {
    /**
     * This overload inflates with no parent and no attaching. With a null parent, the root's
     * layout_ attributes produce no LayoutParams until some parent adds the view.
     */
    @JvmStatic
    public fun inflate(inflater: LayoutInflater): ItemCommentGiftBinding =
      inflate(inflater, null, false)

    @JvmStatic
    public fun inflate(
      inflater: LayoutInflater,
      parent: ViewGroup?,
      attachToParent: Boolean,
    ): ItemCommentGiftBinding {
      // The inflater is always told not to attach, so it returns the layout's own root rather than
      // parent, and bind needs that root. Parent is still passed so the root's layout attributes
      // become LayoutParams suited to that parent.
      val root = inflater.inflate(LayoutIds.item_comment_gift, parent, false)
      if (attachToParent) {
        // When attachToParent is true, parent must be non-null; a null parent throws
        // NullPointerException here, after inflation but before any binding.
        parent!!.addView(root)
      }
      // bind runs after attaching, so a missing view throws only after the root has already been
      // added to parent.
      return bind(root)
    }

    /**
     * Accepts any already-inflated tree whose root is a RelativeLayout holding children with these
     * IDs. The checks run in constructor order and stop at the first missing view.
     */
    @JvmStatic
    public fun bind(rootView: View): ItemCommentGiftBinding {
      // findChildViewById searches rootView's descendants, not rootView itself. The nullable cast
      // gives null when the ID is absent. A view found with a different class throws
      // ClassCastException instead and never reaches the null check.
      val avatar = ViewBindings.findChildViewById(rootView, ViewIds.avatar) as ImageView?
      if (avatar == null) {
        // getResourceName turns the numeric ID into its full package:type/entry name, so the
        // message says which view is missing.
        val missingId = rootView.resources.getResourceName(ViewIds.avatar)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val icRole = ViewBindings.findChildViewById(rootView, ViewIds.icRole) as ImageView?
      if (icRole == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.icRole)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val icVip = ViewBindings.findChildViewById(rootView, ViewIds.icVip) as ImageView?
      if (icVip == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.icVip)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val imgGift = ViewBindings.findChildViewById(rootView, ViewIds.imgGift) as ImageView?
      if (imgGift == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.imgGift)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val imgLevelUser1 = ViewBindings.findChildViewById(rootView, ViewIds.imgLevelUser1) as ImageView?
      if (imgLevelUser1 == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.imgLevelUser1)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val lnAvatar = ViewBindings.findChildViewById(rootView, ViewIds.lnAvatar) as LinearLayout?
      if (lnAvatar == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.lnAvatar)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val lnMessage = ViewBindings.findChildViewById(rootView, ViewIds.lnMessage) as LinearLayout?
      if (lnMessage == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.lnMessage)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val lnTypeUser = ViewBindings.findChildViewById(rootView, ViewIds.lnTypeUser) as LinearLayout?
      if (lnTypeUser == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.lnTypeUser)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val message1 = ViewBindings.findChildViewById(rootView, ViewIds.message1) as TextView?
      if (message1 == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.message1)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val nameUserGift = ViewBindings.findChildViewById(rootView, ViewIds.nameUserGift) as TextView?
      if (nameUserGift == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.nameUserGift)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val rlGift = ViewBindings.findChildViewById(rootView, ViewIds.rlGift) as RelativeLayout?
      if (rlGift == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.rlGift)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val rlGiftText = ViewBindings.findChildViewById(rootView, ViewIds.rlGiftText) as RelativeLayout?
      if (rlGiftText == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.rlGiftText)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val rlIcRole = ViewBindings.findChildViewById(rootView, ViewIds.rlIcRole) as LinearLayout?
      if (rlIcRole == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.rlIcRole)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val rlIcVip = ViewBindings.findChildViewById(rootView, ViewIds.rlIcVip) as LinearLayout?
      if (rlIcVip == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.rlIcVip)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val rlLevelUser1 = ViewBindings.findChildViewById(rootView, ViewIds.rlLevelUser1) as RelativeLayout?
      if (rlLevelUser1 == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.rlLevelUser1)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val tvLevelUser = ViewBindings.findChildViewById(rootView, ViewIds.tvLevelUser) as TextView?
      if (tvLevelUser == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.tvLevelUser)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      val tvLevelUser1 = ViewBindings.findChildViewById(rootView, ViewIds.tvLevelUser1) as TextView?
      if (tvLevelUser1 == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.tvLevelUser1)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      // This is the last child check; the root cast below happens only after all eighteen children
      // are found.
      val tvTypeUser = ViewBindings.findChildViewById(rootView, ViewIds.tvTypeUser) as TextView?
      if (tvTypeUser == null) {
        val missingId = rootView.resources.getResourceName(ViewIds.tvTypeUser)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      }
      // Casting rootView throws ClassCastException if the tree's root is not a RelativeLayout. The
      // arguments follow the constructor's parameter order, which is also the lookup order above.
      return ItemCommentGiftBinding(
        rootView as RelativeLayout,
        avatar,
        icRole,
        icVip,
        imgGift,
        imgLevelUser1,
        lnAvatar,
        lnMessage,
        lnTypeUser,
        message1,
        nameUserGift,
        rlGift,
        rlGiftText,
        rlIcRole,
        rlIcVip,
        rlLevelUser1,
        tvLevelUser,
        tvLevelUser1,
        tvTypeUser,
      )
    }
  }
}
