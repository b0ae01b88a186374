/*
 * Hosts live video by placing SurfaceViews given by the caller into two containers from the
 * inflated layout: the local preview and the remote video container. Each add method clears its
 * container first, so it holds only the newest surface, and makes it visible. stopViewUserLive
 * empties and hides the local preview when ownerLive is true, otherwise the remote container.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.DeepArRoomViewBinding

class DeepArLiveStreamView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    private val binding =
        DeepArRoomViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Both containers get transparent backgrounds, so an empty container paints nothing of its
        // own.
        binding.localPreview.setBackgroundColor(Color.TRANSPARENT)
        binding.remoteVideoViewContainer.setBackgroundColor(Color.TRANSPARENT)
    }

    fun addSurfaceView(surfaceView: SurfaceView) {
        // Removing old children first keeps a single surface in the preview when this is called
        // again.
        if (binding.localPreview.childCount > 0) {
            binding.localPreview.removeAllViews()
        }
        binding.localPreview.visibility = View.VISIBLE
        binding.localPreview.addView(surfaceView)
    }

    fun addViewRemote(surfaceView: SurfaceView) {
        // As with the preview, a repeated call replaces the earlier remote surface instead of
        // stacking on top of it.
        if (binding.remoteVideoViewContainer.childCount > 0) {
            binding.remoteVideoViewContainer.removeAllViews()
        }
        binding.remoteVideoViewContainer.visibility = View.VISIBLE
        binding.remoteVideoViewContainer.addView(surfaceView)
    }

    fun stopViewUserLive(ownerLive: Boolean) {
        if (ownerLive) {
            if (binding.localPreview.childCount > 0) {
                binding.localPreview.removeAllViews()
            }
            // GONE frees the preview's layout space until addSurfaceView shows it again.
            binding.localPreview.visibility = View.GONE
        } else {
            if (binding.remoteVideoViewContainer.childCount > 0) {
                binding.remoteVideoViewContainer.removeAllViews()
            }
            binding.remoteVideoViewContainer.visibility = View.GONE
        }
    }
}
