/*
 * Binds the view_room_list_chair layout after inflating it directly into a caller-supplied parent.
 * The binding's root is therefore that parent, not a view from the layout.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

class ViewRoomListChairBinding private constructor(
    private val rootView: View,
    val lnListChair: LinearLayout,
    val rvChair: RecyclerView
) : ViewBinding {
  override fun getRoot(): View = rootView

  companion object {
    /**
     * The group is required: null throws NullPointerException before anything is inflated.
     * Two-argument inflate attaches the layout's views to group, and bind then searches all of
     * group's children. A view with the same ID that was already in group is therefore matched
     * first.
     */
    fun inflate(inflater: LayoutInflater, group: ViewGroup?): ViewRoomListChairBinding {
      if (group == null) {
        throw NullPointerException("parent")
      }
      inflater.inflate(LayoutIds.view_room_list_chair, group)
      return bind(group)
    }

    fun bind(rootView: View): ViewRoomListChairBinding {
      val _lnListChair =
          ViewBindings.findChildViewById(rootView, ViewIds.lnListChair) as LinearLayout?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.lnListChair)}")

      val _rvChair =
          ViewBindings.findChildViewById(rootView, ViewIds.rvChair) as RecyclerView?
          ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.rvChair)}")

      return ViewRoomListChairBinding(
          rootView = rootView,
          lnListChair = _lnListChair,
          rvChair = _rvChair
      )
    }
  }
}
