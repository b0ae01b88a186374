package zalroria.ikara.ikarasdk.ui.mainComponent.record.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.ui.binding.RecordButtonBinding
import java.lang.ref.WeakReference
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.utils.click

/**
 * The record screen's button bar: play/pause in the middle, restart and save on one side, the
 * effect panel on the other. The listener is held weakly.
 */
class ButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private var listener: WeakReference<ButtonListener>? = null
    private val binding: RecordButtonBinding = RecordButtonBinding.inflate(LayoutInflater.from(context), this)
    private var isPause = true

    init {
        binding.rlPlay.click {
            isPause = listener?.get()?.getIsPlaying() == true
            if (isPause) pauseRecord() else playRecord()
            listener?.get()?.onPlayPause(isPause)
        }
        binding.lnRestartRecord.click { listener?.get()?.onRestart() }
        binding.lnSaveRecord.click { listener?.get()?.onSave() }
        binding.lnEffectRecord.click { listener?.get()?.onShowDialogEffect(binding.tvEcho.text.toString()) }
    }

    fun setListener(listener: ButtonListener) {
        this.listener = WeakReference(listener)
    }

    /** Shows the play icon: the take is paused. */
    fun pauseRecord() {
        isPause = true
        binding.imgPlay.setImageResource(R.drawable.localplayer_play)
    }

    /** Shows the pause icon: the take is running. */
    fun playRecord() {
        isPause = false
        binding.imgPlay.setImageResource(R.drawable.localplayer_pause)
    }

    /** A new take starts paused, before its countdown. */
    fun restartRecord() {
        pauseRecord()
    }

    /** Paused from outside the bar (a call, the lyric menu). */
    fun onPauseRecord() {
        pauseRecord()
    }

    fun changeLayoutLandScape() {
        binding.lnBgButton.orientation = LinearLayout.VERTICAL
    }

    fun changeLayoutPortrait() {
        binding.lnBgButton.orientation = LinearLayout.HORIZONTAL
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        listener = null
    }

    interface ButtonListener {
        fun onPlayPause(isPause: Boolean)
        fun onSave()
        fun onRestart()
        fun onShowDialogEffect(type: String)
        fun getIsPlaying(): Boolean
        fun onHideTypeView(isHidden: Boolean)
    }
}
