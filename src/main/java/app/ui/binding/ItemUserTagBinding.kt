/*
 * Binds the item_user_tag layout. inflate builds the tree, and bind finds the avatar, name and
 * rlAvatar children by ID, then wraps them with the root through the private constructor. The root
 * RelativeLayout doubles as rlUserOnline.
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

class ItemUserTagBinding private constructor(
    private val rootView: RelativeLayout,
    val avatar: ImageView,
    val name: TextView,
    val rlAvatar: RelativeLayout,
    val rlUserOnline: RelativeLayout
) : ViewBinding {
  override fun getRoot(): RelativeLayout = rootView

  companion object {
    fun inflate(inflater: LayoutInflater): ItemUserTagBinding = inflate(inflater, null, false)

    fun inflate(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): ItemUserTagBinding {
      // Inflates without attaching so that the item view itself is returned. It is added to parent
      // below only when attachToParent is true, which then requires a non-null parent.
      val root = inflater.inflate(LayoutIds.item_user_tag, parent, false)
      if (attachToParent) {
        parent!!.addView(root)
      }
      return bind(root)
    }

    fun bind(rootView: View): ItemUserTagBinding {
      val _avatar =
          ViewBindings.findChildViewById(rootView, ViewIds.avatar) as ImageView?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.avatar)}")

      val _name =
          ViewBindings.findChildViewById(rootView, ViewIds.name) as TextView?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.name)}")

      val _rlAvatar =
          ViewBindings.findChildViewById(rootView, ViewIds.rlAvatar) as RelativeLayout?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.rlAvatar)}")

      // rlUserOnline is the root itself, so it is taken by cast instead of findChildViewById,
      // which searches only the children. The cast throws ClassCastException for any other root
      // class.
      val view_ = rootView as RelativeLayout

      return ItemUserTagBinding(
          rootView = view_,
          avatar = _avatar,
          name = _name,
          rlAvatar = _rlAvatar,
          rlUserOnline = view_
      )
    }
  }
}
