/*
 * Shows a live singing area that holds either a beat video player or a lyric view, and forwards
 * taps on a transparent lyric overlay to a listener. setLiveUI picks which area is visible from
 * whether a video id is present, and shows a loading spinner in the video case. addViewYoutube
 * later hides that spinner and sizes the player. setStopLiveUI stops playback and clears the
 * lyrics. updateLyric sets the lyric view up as solo or duet, and updatePositionLyric then drives
 * it from the playback position.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import app.ui.binding.LiveViewBinding
import zalroria.ikara.ikarasdk.utils.ScreenUtils
import zalroria.ikara.ikarasdk.utils.click
import model.Song
import model.User

class MainYoKaraUserLiveView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    private val binding = LiveViewBinding.inflate(LayoutInflater.from(context), this)
    /**
     * This stays null until setListener is called, so taps before then are ignored.
     */
    private var listener: LyricClickListener? = null

    init {
        binding.vLyricTransparent.click {
            listener?.onClickLyric()
        }
    }

    interface LyricClickListener {
        fun onClickLyric()
    }

    /**
     * The player gets RelativeLayout params, so it is expected to sit inside a RelativeLayout.
     * Clearing its touch listener drops any touch handler set on it earlier.
     */
    private fun changeLayoutPortrait() {
        val screenWidth = ScreenUtils.getScreenWidth(context)
        val screenHeight = getNewHeight(screenWidth)
        val lp = ConstraintLayout.LayoutParams(screenWidth, screenHeight)
        binding.rlBeatVideo.layoutParams = lp
        val params = RelativeLayout.LayoutParams(screenWidth, screenHeight)
        binding.youtubePlayer.layoutParams = params
        binding.youtubePlayer.setOnTouchListener(null)
    }

    /**
     * This uses a 16:9 ratio with integer division, so a width of 1080 gives 607.
     */
    private fun getNewHeight(screenWidth: Int): Int {
        val newHeight = (screenWidth * 9) / 16
        val screenHeight = ScreenUtils.getScreenWidth(context)
        return if (newHeight > screenHeight) screenHeight else newHeight
    }

    fun setListener(listener: LyricClickListener) {
        this.listener = listener
    }

    /**
     * The spinner shown here stays visible until addViewYoutube or setStopLiveUI hides it.
     */
    fun setLiveUI(videoId: String?) {
        if (videoId == null) {
            binding.rlBeatVideo.visibility = View.GONE
            binding.rlBeatLyric.visibility = View.VISIBLE
        } else {
            binding.rlBeatVideo.visibility = View.VISIBLE
            binding.rlBeatLyric.visibility = View.GONE
            binding.progressLoadingVideo.visibility = View.VISIBLE
        }
    }

    fun setStopLiveUI() {
        binding.progressLoadingVideo.visibility = View.GONE
        // If no player is attached, nothing is stopped.
        binding.youtubePlayer.player?.stop()
        binding.lyricView.clearLyric()
    }

    fun addViewYoutube() {
        binding.progressLoadingVideo.visibility = View.GONE
        binding.youtubePlayer.visibility = View.VISIBLE
        changeLayoutPortrait()
    }

    fun getExoView(): StyledPlayerView = binding.youtubePlayer

    /**
     * The duet layout is used only when both key and selectedLyric are non-null, and that check
     * lets gender be read without a null check. The first avatar is the passed user's. If there is
     * no owner2, the second avatar is null.
     */
    fun updateLyric(user: User, value: Song) {
        if (value.key == null || value.selectedLyric == null) {
            binding.lyricView.setupLyricSolo()
            binding.lyricView.updateLyricSolo(value)
        } else {
            binding.lyricView.setupLyricDuet(
                "DUET",
                user.profileImageLink,
                value.owner2?.profileImageLink,
                value.selectedLyric.gender
            )
            binding.lyricView.updateLyricDuet(value)
        }
    }

    fun updatePositionLyric(position: Int, duration: Int) {
        binding.lyricView.updatePositionLyric(position, duration)
    }

}
