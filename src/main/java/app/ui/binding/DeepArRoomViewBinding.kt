/*
 * Gives typed access to two FrameLayouts, a local preview and a remote video container. inflate
 * adds the layout's views into a required parent and hands that same parent to bind. bind looks up
 * both views below the root and throws a NullPointerException naming the first one it cannot find.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

class DeepArRoomViewBinding private constructor(private val rootView: View, val localPreview: FrameLayout,
    val remoteVideoViewContainer: FrameLayout) : ViewBinding {
  public override fun getRoot(): View {
    return rootView
  }

  companion object {
    // The layout is inflated straight into `parent`, which then serves as the binding's root.
    @JvmStatic
    public fun inflate(inflater: LayoutInflater, parent: ViewGroup?): DeepArRoomViewBinding {
      // A null parent is rejected before inflating, because the views are added into the parent
      // and the parent is what gets bound; the exception message is only the parameter name.
      if (parent == null) {
        throw NullPointerException("parent")
      }
      inflater.inflate(LayoutIds.view_room_deepar, parent)
      return bind(parent)
    }

    @JvmStatic
    public fun bind(rootView: View): DeepArRoomViewBinding {
      var missingId: Int

      // findChildViewById searches the root's children and their descendants in child order. If
      // parent already held a view with this id, the one under the earlier child is bound.
      val localPreview = ViewBindings.findChildViewById(rootView, ViewIds.localPreview) as FrameLayout?

      if (localPreview == null) {
        missingId = ViewIds.localPreview
        throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(missingId)}")
      }

      val remoteVideoViewContainer = ViewBindings.findChildViewById(rootView, ViewIds.remote_video_view_container) as FrameLayout?

      if (remoteVideoViewContainer == null) {
        missingId = ViewIds.remote_video_view_container
        throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(missingId)}")
      }

      return DeepArRoomViewBinding(rootView, localPreview, remoteVideoViewContainer)
    }
  }
}
