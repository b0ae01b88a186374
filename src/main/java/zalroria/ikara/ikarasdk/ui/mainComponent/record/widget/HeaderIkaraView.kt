/*
 * Builds the header bar of the recording screen and lets its host drive it. Construction shows a
 * headphone hint and the lyric edit button, and hides the full-screen row, the dot and the mic
 * volume meter. Back and lyric taps go to one listener held by strong reference. The full-screen
 * tap turns the activity to landscape itself, and the host then calls the layout methods to match.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record.widget

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.RecordHeaderBinding
import zalroria.ikara.ikarasdk.R.color as ColorRes2
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.ui.mainComponent.record.RecordActivity
import zalroria.ikara.ikarasdk.utils.click

class HeaderIkaraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    private val binding: RecordHeaderBinding

    init {
        binding = RecordHeaderBinding.inflate(LayoutInflater.from(context), this)
        binding.lnTvRecord.setVisibility(View.VISIBLE)
        binding.tvRecord.setText(resources.getString(StringRes.prepare_recommnended_headphone))
        binding.lnFullScreen.setVisibility(View.GONE)
        binding.btnEditLyric.setVisibility(View.VISIBLE)
        binding.tvDot.setVisibility(View.GONE)
        binding.volumeMicView.setVisibility(View.GONE)
        binding.apply {
            // Taps before setListener is called are dropped, because the listener is still null.
            lnBack.setOnClickListener {
                listener?.onBackClick()
            }
            // The context must be a RecordActivity, or this cast throws when the row is tapped.
            // The row hides itself after the tap, and only onShowFullScreenIcon shows it again.
            lnFullScreen.click {
                (context as RecordActivity).requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                lnFullScreen.setVisibility(View.GONE)
            }
            btnEditLyric.click {
                listener?.onEditLyricClick()
            }
        }
    }

    /**
     * This is declared after init, but the click lambdas read it only when tapped, after
     * construction has ended. A later setListener replaces the earlier listener.
     */
    private var listener: HeaderIkaraListener? = null

    fun setListener(listener: HeaderIkaraListener) {
        this.listener = listener
    }

    fun setViewPosition(stringPosition: String) {
        binding.tvRecord.setText(stringPosition)
    }

    fun updateBassBoots(valueVolume: Int) {
        binding.volumeMicView.updateVolumeData(valueVolume)
    }

    /**
     * Switches to live recording by showing the dot and volume meter that construction hid.
     */
    fun setViewRecord() {
        binding.apply {
            tvDot.setVisibility(View.VISIBLE)
            volumeMicView.setVisibility(View.VISIBLE)
            lnTvRecord.setVisibility(View.VISIBLE)
        }
    }

    /**
     * This does not undo the icon swap of changeLayoutLandScape. onShowFullScreenIcon brings back
     * the back icon and hides the exit icon.
     */
    fun changeLayoutPortrait() {
        binding.rlToolbar.setBackgroundColor(context.getColor(ColorRes2.bg_header_record_new))
        binding.lnTvRecord.setVisibility(View.VISIBLE)
        binding.tvSongName.setVisibility(View.VISIBLE)
    }

    fun changeLayoutLandScape() {
        binding.rlToolbar.setBackgroundColor(Color.TRANSPARENT)
        binding.lnTvRecord.setVisibility(View.GONE)
        binding.tvSongName.setVisibility(View.GONE)
        binding.imgIconBack.setVisibility(View.GONE)
        binding.imgIconOutFullScreen.setVisibility(View.VISIBLE)
    }

    fun onShowFullScreenIcon() {
        binding.lnFullScreen.setVisibility(View.VISIBLE)
        binding.imgIconBack.setVisibility(View.VISIBLE)
        binding.imgIconOutFullScreen.setVisibility(View.GONE)
    }

    interface HeaderIkaraListener {
        fun onBackClick()
        fun onEditLyricClick()
    }

    /**
     * Sets the title and hides the full-screen row again, for example after onShowFullScreenIcon
     * showed it.
     */
    fun setData(songName: String, isRecordCamera: Boolean) {
        binding.tvSongName.setText(songName)
        binding.lnFullScreen.setVisibility(View.GONE)
    }
}
