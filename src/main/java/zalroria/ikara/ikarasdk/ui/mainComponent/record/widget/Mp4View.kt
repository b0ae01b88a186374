/*
 * Hosts the video player, a song thumbnail and a progress bar for the recording screen, and sizes
 * the player for portrait or landscape. Construction already applies the portrait 16:9 layout, and
 * that path casts the context to RecordActivity, so the view works only inside that activity.
 * Hosts then get the player through getExoView, feed progress through setViewPosition, and switch
 * layouts with changeLayoutLandScape, changeLayoutPortrait or videoBeatPlay.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ViewRecordMp4Binding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.exoplayer2.ui.StyledPlayerView
import zalroria.ikara.ikarasdk.ui.mainComponent.record.RecordActivity
import zalroria.ikara.ikarasdk.utils.CommonUtils
import zalroria.ikara.ikarasdk.utils.KeyboardUtils
import zalroria.ikara.ikarasdk.utils.ScreenUtils

class Mp4View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val binding = ViewRecordMp4Binding.inflate(LayoutInflater.from(context), this)

    init {
        changeLayoutPortrait(16F, 9F)
    }

    fun setData(thumbnailUrl: String) {
        Glide.with(context)
            .load(thumbnailUrl)
            .apply(
                RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
            )
            .into(binding.avatarSong)
    }

    /**
     * Computes a 16:9 height from the width in integer arithmetic, multiplying before dividing to
     * keep precision: 1080 gives 9720 / 16 = 607. The result is capped at the screen width.
     */
    private fun getNewHeight(screenWidth: Int): Int {
        val rate = 9
        val rateCount = 16
        val newHeight = screenWidth * rate / rateCount
        return if (newHeight > ScreenUtils.getScreenWidth(context as RecordActivity)) ScreenUtils.getScreenWidth(
            context as RecordActivity
        ) else newHeight
    }

    fun changeLayoutLandScape() {
        binding.progressBarRecord.visibility = GONE
        binding.rlMp4View.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        // Landscape height is the container's current width minus the status bar, e.g. 1080 − 63 =
        // 1017. Width comes from CommonUtils.getSize, and the !! throws if that returns null.
        val newHeight: Int =
            binding.rlMp4View.width - KeyboardUtils.getStatusBarHeight(context)
        val size = CommonUtils.getSize(context as RecordActivity)
        val newWidth = size!!.x

        //For Parent
        var newParams = ConstraintLayout.LayoutParams(newWidth, newHeight)
        binding.rlMp4View.layoutParams = newParams

        //For Exo Player View
        var newParamsExo = RelativeLayout.LayoutParams(newWidth, newHeight)
        // Only the landscape layout centers the player; the portrait params carry no rule.
        newParamsExo.addRule(RelativeLayout.CENTER_IN_PARENT)
        binding.youtubePlayer.layoutParams = newParamsExo
    }

    fun changeLayoutPortrait(width: Float, height: Float) {
        val newWidth = ScreenUtils.getScreenWidth(context as RecordActivity)
        val newHeight = getNewHeight(newWidth)

        //For Parent
        var newParams = ConstraintLayout.LayoutParams(newWidth, newHeight)
        binding.rlMp4View.layoutParams = newParams

        //For Exo Player View
        var newParamsExo = RelativeLayout.LayoutParams(newWidth, newHeight)
        binding.youtubePlayer.layoutParams = newParamsExo
        // Portrait also removes any touch listener on the player and shows the progress bar that
        // landscape hides.
        binding.youtubePlayer.setOnTouchListener(null)
        binding.progressBarRecord.visibility = VISIBLE
    }

    fun getExoView(): StyledPlayerView {
        return binding.youtubePlayer
    }

    fun getYoutubeVisibility(): Int {
        return binding.youtubePlayer.visibility
    }

    fun hideAvatarSong() {
        binding.avatarSong.visibility = GONE
    }

    fun setViewPosition(position: Int, duration: Int) {
        // The loading spinner is hidden on the first position update. max is set before progress
        // because ProgressBar clamps progress to the current max.
        if (binding.progressLoadingVideo.visibility == VISIBLE) {
            binding.progressLoadingVideo.visibility = GONE
        }
        binding.progressBarRecord.max = duration
        binding.progressBarRecord.progress = position
    }

    fun videoBeatPlay(width: Float, height: Float) {
        changeLayoutPortrait(width, height)
        binding.youtubePlayer.visibility = VISIBLE
        binding.progressLoadingVideo.visibility = GONE
    }

}
