/*
 * Shows the main user's live stage as either a 16:9 video area backed by an ExoPlayer
 * StyledPlayerView or a lyric panel. Callers pick the mode with setLiveUI. Once the video is
 * ready, addViewYoutube swaps the spinner for the sized player. Lyrics are driven by updateLyric
 * and updatePositionLyric, and setStopLiveUI stops playback and clears them.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import app.ui.binding.MainUserLiveBinding
import model.Song
import model.User
import zalroria.ikara.ikarasdk.utils.ScreenUtils

class MainUserLiveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    private val binding = MainUserLiveBinding.inflate(LayoutInflater.from(context), this)

    private fun changeLayoutPortrait() {
        val width = ScreenUtils.getScreenWidth(context)

        // Assume width is screen width
        val height = getNewHeight(width)
        // The container and the player get the same size, so a 1080 px wide screen gives 1080 x
        // 607 for both.
        binding.rlBeatVideo.layoutParams = LayoutParams(width, height)
        binding.youtubePlayer.layoutParams = RelativeLayout.LayoutParams(width, height)
        binding.youtubePlayer.setOnTouchListener(null)
    }

    private fun getNewHeight(width:Int): Int {
        // Integer 16:9 height, truncated: 1080 * 9 / 16 = 607. The result is then capped at the
        // screen width.
        val height = (width * 9)/16
        return if (height > ScreenUtils.getScreenWidth(context)) {
            ScreenUtils.getScreenWidth(context)
        } else {
            height
        }
    }

    /**
     * Meant to follow setLiveUI with a non-null id, which showed the spinner that this hides.
     */
    fun addViewYoutube() {
        binding.progressLoadingVideo.visibility = View.GONE
        binding.youtubePlayer.visibility = View.VISIBLE
        changeLayoutPortrait()
    }

    fun getExoView(): StyledPlayerView {
        return binding.youtubePlayer
    }

    /**
     * A non-null id selects the video area with its loading spinner. Null selects the lyric panel
     * instead.
     */
    fun setLiveUI(videoId: String?) {
        if(videoId != null) {
            binding.rlBeatVideo.visibility = View.VISIBLE
            binding.rlBeatLyric.visibility = View.GONE
            binding.progressLoadingVideo.visibility = View.VISIBLE
        } else {
            binding.rlBeatVideo.visibility = View.GONE
            binding.rlBeatLyric.visibility = View.VISIBLE
        }
    }

    fun setStopLiveUI() {
        binding.progressLoadingVideo.visibility = View.GONE
        binding.youtubePlayer.player?.stop()
        binding.lyricView.clearLyric()
    }

    fun updateLyric(user: User, value: Song) {
        // A non-null song key switches the lyric view to duet mode with both singers' avatars, and
        // the gender defaults to "female" when the selected lyric has none. Otherwise solo mode is
        // used.
        value.key?.let {
            binding.lyricView.setupLyricDuet("DUET", user.profileImageLink, value.owner2.profileImageLink, value.selectedLyric.gender ?: "female")
            binding.lyricView.updateLyricDuet(value)
        } ?: run {
            binding.lyricView.setupLyricSolo()
            binding.lyricView.updateLyricSolo(value)
        }
    }

    fun updatePositionLyric(position: Int, duration: Int) {
        binding.lyricView.updatePositionLyric(position, duration)
    }
}
