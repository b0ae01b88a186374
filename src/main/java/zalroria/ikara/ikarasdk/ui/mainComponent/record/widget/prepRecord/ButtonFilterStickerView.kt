/*
 * Each icon forwards its tap to a listener held through a WeakReference, so the view does not keep
 * the listener alive. Before setListener, or once the listener is collected, taps do nothing. The
 * sticker icon's tap is reported as onOpenFilter.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.prepRecord

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.ui.binding.ViewPrepRecordFilterStickerBinding
import java.lang.ref.WeakReference
import zalroria.ikara.ikarasdk.utils.click

/** The camera's side buttons on the prepare screen: beauty and filters, stickers, switch lens. */
class ButtonFilterStickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private var listener: WeakReference<ButtonFilterStickerListener>? = null
    private val binding = ViewPrepRecordFilterStickerBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.imvIconBeauty.click { listener?.get()?.onOpenBeauty() }
        binding.imvIconSticker.click { listener?.get()?.onOpenFilter() }
        binding.imvIconLens.click { listener?.get()?.onSwitchLens() }
    }

    fun setListener(listener: ButtonFilterStickerListener) {
        this.listener = WeakReference(listener)
    }

    interface ButtonFilterStickerListener {
        fun onOpenBeauty()
        fun onOpenFilter()
        fun onSwitchLens()
    }
}
