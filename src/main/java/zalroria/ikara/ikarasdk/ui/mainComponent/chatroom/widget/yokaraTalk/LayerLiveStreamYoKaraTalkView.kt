/*
 * Overlay container that inflates its layer layout into itself and offers four visibility presets
 * over the top, iKara-top and bottom layers. setViewMainLiveUI and setViewOtherLiveUI leave
 * layerTopIKara unchanged, and setViewMainLiveUIIKara leaves layerTop unchanged, so their result
 * depends on the previous call. Only setViewStopLive sets all three layers.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.LayerLiveStreamBinding

class LayerLiveStreamYoKaraTalkView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    private val binding: LayerLiveStreamBinding =
        LayerLiveStreamBinding.inflate(LayoutInflater.from(context), this)

    fun setViewMainLiveUI() {
        binding.layerTop.visibility = View.GONE
        binding.layerBottom.visibility = View.VISIBLE
    }

    fun setViewMainLiveUIIKara() {
        binding.layerTopIKara.visibility = View.VISIBLE
        binding.layerBottom.visibility = View.VISIBLE
    }

    fun setViewOtherLiveUI() {
        binding.layerTop.visibility = View.VISIBLE
        binding.layerBottom.visibility = View.VISIBLE
    }

    fun setViewStopLive() {
        binding.layerTop.visibility = View.GONE
        binding.layerTopIKara.visibility = View.GONE
        binding.layerBottom.visibility = View.GONE
    }
}
