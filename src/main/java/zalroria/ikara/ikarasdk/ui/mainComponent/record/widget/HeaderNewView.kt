/*
 * Builds a header bar for the recording screen that moves through a prepare stage and a play
 * stage. Construction shows the headphone hint and lyric edit button, and hides the full-screen
 * row, dot and volume meter. setDataPreRecord and setDataPlayRecord then lay out each stage. In
 * the prepare stage two buttons choose audio or video: a tap updates prepRecordType, restyles both
 * buttons through setViewSelectRecord and reports the mode. The listener is held weakly and
 * dropped on detach, so the host must keep its own reference and set it again after reattaching.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record.widget

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.RecordHeaderNewBinding
import java.lang.ref.WeakReference
import zalroria.ikara.ikarasdk.R.color as ColorRes2
import zalroria.ikara.ikarasdk.R.dimen as DimenRes
import zalroria.ikara.ikarasdk.R.drawable as DrawableRes
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.ui.mainComponent.record.RecordActivity

class HeaderNewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    private val binding: RecordHeaderNewBinding
    /**
     * A weak reference keeps the view from holding its host alive. If nothing else refers to the
     * listener it can be collected, and taps are then silently dropped.
     */
    private var listener: WeakReference<HeaderNewListener>? = null
    /**
     * Holds the last mode chosen by a tap or by setViewSelectRecord, and starts as AUDIO.
     */
    private var prepRecordType: HeaderViewMode = HeaderViewMode.AUDIO

    init {
        binding = RecordHeaderNewBinding.inflate(LayoutInflater.from(context), this)
        binding.lnTvRecord.setVisibility(View.VISIBLE)
        binding.tvRecord.setText(resources.getString(StringRes.prepare_recommnended_headphone))
        binding.lnFullScreen.setVisibility(View.GONE)
        binding.btnEditLyric.setVisibility(View.VISIBLE)
        binding.tvDot.setVisibility(View.GONE)
        binding.volumeMicView.setVisibility(View.GONE)
        binding.apply {
            lnBack.setOnClickListener {
                listener?.get()?.onBackClick()
            }
            // Needs a RecordActivity context, or the cast throws on tap. Only lnIconFullScreen
            // takes this tap, and setDataPlayRecord hides it while lnFullScreen stays shown.
            lnIconFullScreen.setOnClickListener {
                (context as RecordActivity).requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                lnFullScreen.setVisibility(View.GONE)
            }
            btnEditLyric.setOnClickListener {
                listener?.get()?.onEditLyricClick()
            }
            // Each prep button selects its own record type
            rlPrepRecordAudio.setOnClickListener {
                // A tap on a button selects that button's mode, even when it is already selected.
                prepRecordType =
                    HeaderViewMode.AUDIO
                // The buttons are restyled before the listener is told, so they already match the
                // new mode when it runs.
                setViewSelectRecord(prepRecordType)
                listener?.get()?.onSelectRecordAudioOrVideo(prepRecordType)
            }
            rlPrepRecordVideo.setOnClickListener {
                prepRecordType =
                    HeaderViewMode.VIDEO
                setViewSelectRecord(prepRecordType)
                listener?.get()?.onSelectRecordAudioOrVideo(prepRecordType)
            }
        }
    }

    /**
     * After detach no tap reaches the host until setListener is called again, even if the view is
     * attached again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        listener = null
    }

    fun setListener(listener: HeaderNewListener) {
        this.listener = WeakReference(listener)
    }

    fun setViewPosition(stringPosition: String) {
        binding.tvRecord.setText(stringPosition)
    }

    fun updateBassBoots(valueVolume: Int) {
        binding.volumeMicView.updateVolumeData(valueVolume)
    }

    fun setViewRecord() {
        binding.apply {
            tvDot.setVisibility(View.VISIBLE)
            volumeMicView.setVisibility(View.VISIBLE)
            lnTvRecord.setVisibility(View.VISIBLE)
        }
    }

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

    interface HeaderNewListener {
        fun onBackClick()
        fun onEditLyricClick()
        fun onSelectRecordAudioOrVideo(mode: HeaderViewMode)
    }


    /**
     * Prepare stage: hides the position text and both full-screen controls, and widens the back
     * area.
     */
    fun setDataPreRecord(songName: String) {
        binding.tvSongName.setText(songName)
        binding.lnTvRecord.setVisibility(View.GONE)
        binding.imgIconOutFullScreen.setVisibility(View.GONE)
        binding.lnFullScreen.setVisibility(View.GONE)
        // The new params replace any earlier ones on lnBack, giving it 72dp of width and the
        // parent's full height. No rules or margins from the old params are kept.
        var rl: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
            binding.lnBack.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT
        )
        rl.width = resources.getDimension(DimenRes.dp_72).toInt()
        binding.lnBack.setLayoutParams(rl)
    }

    /**
     * Play stage: hides the audio/video choice and shows the dot, volume meter and position text.
     * The back area shrinks to 45dp with fresh RelativeLayout params.
     */
    fun setDataPlayRecord(isRecordCamera: Boolean) {
        binding.lnFullScreen.setVisibility(View.VISIBLE)
        binding.lnIconFullScreen.setVisibility(View.GONE)
        binding.lnTvRecord.setVisibility(View.VISIBLE)
        binding.imgIconOutFullScreen.setVisibility(View.GONE)
        binding.lnSelectPrepeRecord.setVisibility(View.GONE)
        binding.tvDot.setVisibility(View.VISIBLE)
        binding.volumeMicView.setVisibility(View.VISIBLE)
        var width45 = resources.getDimension(DimenRes.dp_45).toInt()
        var rl: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(width45, ViewGroup.LayoutParams.MATCH_PARENT)
        binding.lnBack.setLayoutParams(rl)
    }


    /**
     * Example: setViewSelectRecord(VIDEO) gives the video row the selected background, clears the
     * audio row's background and swaps both icons to match. With recordCamera true, both buttons
     * are hidden and the container background is cleared instead, and nothing in this class shows
     * those buttons again. Either way prepRecordType takes recordTye, so a call with no tap still
     * changes the stored mode.
     */
    fun setViewSelectRecord(recordTye: HeaderViewMode, recordCamera: Boolean = false) {
        if (recordCamera) {
            binding.lnSelectPrepeRecord.setBackgroundResource(0)
            binding.rlPrepRecordAudio.setVisibility(View.GONE)
            binding.rlPrepRecordVideo.setVisibility(View.GONE)
        } else {
            if (recordTye == HeaderViewMode.AUDIO) {
                binding.rlPrepRecordAudio.setBackgroundResource(DrawableRes.bg_item_select_prep_record)
                binding.rlPrepRecordVideo.setBackgroundResource(0)
                binding.imvPrepAudio.setBackgroundResource(DrawableRes.ic_prep_record_audio_select)
                binding.imvPrepVideo.setBackgroundResource(DrawableRes.ic_prep_record_video)
            } else {
                binding.rlPrepRecordVideo.setBackgroundResource(DrawableRes.bg_item_select_prep_record)
                binding.rlPrepRecordAudio.setBackgroundResource(0)
                binding.imvPrepAudio.setBackgroundResource(DrawableRes.ic_prep_record_audio)
                binding.imvPrepVideo.setBackgroundResource(DrawableRes.ic_prep_record_video_select)
            }
        }
        prepRecordType = recordTye
    }
}
