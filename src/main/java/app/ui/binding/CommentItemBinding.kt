/*
 * Gives typed access to the views of the item_comment layout. inflate creates the view tree, bind
 * finds each child by its id, and the private constructor stores the root RelativeLayout and
 * fifteen child views as read-only properties. Both inflate overloads end in bind, so every
 * instance comes through the same lookup path and holds only non-null views. An instance keeps no
 * other state and runs no logic; callers read its properties to fill or toggle the row.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

/**
 * Private, so bind is the only way to build an instance; bind passes its arguments in the order of
 * these parameters.
 */
class CommentItemBinding private constructor(
  private val rootView: RelativeLayout,
  val avatar: ImageView,
  val icRole: ImageView,
  val icVip: ImageView,
  val iconComment: ImageView,
  val imgLevelUser1: ImageView,
  val lnAvatar: LinearLayout,
  val lnTypeUser: LinearLayout,
  val nameUser: TextView,
  val rlComment: LinearLayout,
  val rlIcRole: LinearLayout,
  val rlIcVip: LinearLayout,
  val rlLevelUser1: RelativeLayout,
  val tvLevelUser: TextView,
  val tvLevelUser1: TextView,
  val tvTypeUser: TextView
) : ViewBinding {
  /**
   * Returns the root as RelativeLayout rather than plain View, so callers get the layout type
   * without a cast.
   */
  override fun getRoot(): RelativeLayout = rootView

  companion object {
    @JvmStatic
    fun inflate(inflater: LayoutInflater): CommentItemBinding {
      // With no parent, the inflater has no ViewGroup to derive the root's layout params from, and
      // the result is left detached for the caller to add.
      return inflate(inflater, null, false)
    }

    @JvmStatic
    fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CommentItemBinding {
      // attachToRoot stays false so that inflate returns the layout's own root, which bind needs,
      // rather than parent; a non-null parent still supplies the root's layout params.
      val root = inflater.inflate(LayoutIds.item_comment, parent, false)
      if (attachToParent) {
        // Passing attachToParent = true with a null parent throws NullPointerException here.
        parent!!.addView(root)
      }
      return bind(root)
    }

    @JvmStatic
    fun bind(rootView: View): CommentItemBinding {
      // findViewById searches rootView and its descendants. A missing id ends bind with a
      // NullPointerException naming that id's resource, and the remaining lookups are skipped, so
      // only the first missing view is reported. A view of another class fails the cast with
      // ClassCastException instead.
      val avatar = rootView.findViewById(ViewIds.avatar) as ImageView?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.avatar)}")
      val icRole = rootView.findViewById(ViewIds.icRole) as ImageView?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.icRole)}")
      val icVip = rootView.findViewById(ViewIds.icVip) as ImageView?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.icVip)}")
      val iconComment = rootView.findViewById(ViewIds.iconComment) as ImageView?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.iconComment)}")
      val imgLevelUser1 = rootView.findViewById(ViewIds.imgLevelUser1) as ImageView?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.imgLevelUser1)}")
      val lnAvatar = rootView.findViewById(ViewIds.lnAvatar) as LinearLayout?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.lnAvatar)}")
      val lnTypeUser = rootView.findViewById(ViewIds.lnTypeUser) as LinearLayout?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.lnTypeUser)}")
      val nameUser = rootView.findViewById(ViewIds.nameUser) as TextView?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.nameUser)}")
      val rlComment = rootView.findViewById(ViewIds.rlComment) as LinearLayout?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.rlComment)}")
      val rlIcRole = rootView.findViewById(ViewIds.rlIcRole) as LinearLayout?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.rlIcRole)}")
      val rlIcVip = rootView.findViewById(ViewIds.rlIcVip) as LinearLayout?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.rlIcVip)}")
      val rlLevelUser1 = rootView.findViewById(ViewIds.rlLevelUser1) as RelativeLayout?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.rlLevelUser1)}")
      val tvLevelUser = rootView.findViewById(ViewIds.tvLevelUser) as TextView?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.tvLevelUser)}")
      val tvLevelUser1 = rootView.findViewById(ViewIds.tvLevelUser1) as TextView?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.tvLevelUser1)}")
      val tvTypeUser = rootView.findViewById(ViewIds.tvTypeUser) as TextView?
        ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.tvTypeUser)}")
      // Throws ClassCastException when rootView is not a RelativeLayout, for example if bind is
      // given a child view. Arguments are positional and several share a type, so a swapped pair
      // still compiles but binds the wrong view.
      return CommentItemBinding(rootView as RelativeLayout, avatar, icRole, icVip,
          iconComment, imgLevelUser1, lnAvatar, lnTypeUser, nameUser, rlComment, rlIcRole, rlIcVip,
          rlLevelUser1, tvLevelUser, tvLevelUser1, tvTypeUser)
    }
  }
}
