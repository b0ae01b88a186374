/*
 * Shows a row of 13 tone steps, from -6 to 6, with minus and plus buttons. Those buttons only
 * notify the listener and do not change the display. The caller has to call setToneView with the
 * new tone. setToneView highlights the step matching the tone with a red icon and a visible label,
 * and resets every other step to a white icon with a hidden label. A tone outside -6..6 leaves all
 * steps white.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.SoundWaveCustomBinding
import zalroria.ikara.ikarasdk.R

class SoundWaveCustom @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    private val binding = SoundWaveCustomBinding.inflate(LayoutInflater.from(context), this, true)
    private var listener: ToneChangeListener? = null

    interface ToneChangeListener {
        fun tonePlus()
        fun toneMinus()
        fun onToneChange(currentTone: Int)
    }

    fun setListener(listener: ToneChangeListener) {
        this.listener = listener
    }

    /**
     * This list reads views from binding, so it must be declared after binding is initialized.
     */
    private val toneViews = listOf(
        ToneView(binding.textToneMinus6, binding.toneMinus6, -6),
        ToneView(binding.textToneMinus5, binding.toneMinus5, -5),
        ToneView(binding.textToneMinus4, binding.toneMinus4, -4),
        ToneView(binding.textToneMinus3, binding.toneMinus3, -3),
        ToneView(binding.textToneMinus2, binding.toneMinus2, -2),
        ToneView(binding.textToneMinus1, binding.toneMinus1, -1),
        ToneView(binding.textTone0, binding.tone0, 0),
        ToneView(binding.textTone1, binding.tone1, 1),
        ToneView(binding.textTone2, binding.tone2, 2),
        ToneView(binding.textTone3, binding.tone3, 3),
        ToneView(binding.textTone4, binding.tone4, 4),
        ToneView(binding.textTone5, binding.tone5, 5),
        ToneView(binding.textTone6, binding.tone6, 6)
    )

    init {
        binding.rlToneMinus.setOnClickListener { listener?.toneMinus() }
        binding.rlTonePlus.setOnClickListener { listener?.tonePlus() }
    }

    /**
     * With isInitTone set, only the display changes and onToneChange is not called, so showing a
     * starting value is not reported as a change. Otherwise the listener is notified before the
     * views update.
     */
    fun setToneView(tone:Int,isInitTone:Boolean = false) {
        if(!isInitTone){
            listener?.onToneChange(tone)
        }
        for (tonesView in toneViews){
            if(tonesView.value == tone) {
                tonesView.textView.visibility = View.VISIBLE
                tonesView.imageView.setBackgroundResource(R.drawable.ic_sound_wave_red)
            }else{
                tonesView.textView.visibility = View.GONE
                tonesView.imageView.setBackgroundResource(R.drawable.ic_sound_wave_white)
            }
        }
    }

}
