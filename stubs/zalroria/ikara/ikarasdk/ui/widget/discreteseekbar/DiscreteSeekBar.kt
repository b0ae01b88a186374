// Replacement for the DiscreteSeekBar widget the layouts name (an outside library no served package
// has): a platform SeekBar with the library's OnProgressChangeListener. Only the members the SDK
// calls are here; progress, max and isEnabled are the SeekBar's own.
package zalroria.ikara.ikarasdk.ui.widget.discreteseekbar

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar

class DiscreteSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.seekBarStyle
) : SeekBar(context, attrs, defStyleAttr) {

    interface OnProgressChangeListener {
        fun onProgressChanged(seekBar: DiscreteSeekBar, value: Int, fromUser: Boolean)

        fun onStartTrackingTouch(seekBar: DiscreteSeekBar)

        fun onStopTrackingTouch(seekBar: DiscreteSeekBar)
    }

    /** Reports the bar's changes to listener; null removes it. */
    fun setOnProgressChangeListener(listener: OnProgressChangeListener?) {
        if (listener == null) {
            setOnSeekBarChangeListener(null)
            return
        }
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                listener.onProgressChanged(this@DiscreteSeekBar, progress, fromUser)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                listener.onStartTrackingTouch(this@DiscreteSeekBar)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                listener.onStopTrackingTouch(this@DiscreteSeekBar)
            }
        })
    }
}
