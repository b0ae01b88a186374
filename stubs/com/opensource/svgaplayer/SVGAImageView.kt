// Stand-in for SVGAPlayer's SVGAImageView (the library is not served here): an ImageView that shows
// nothing of the animation. startAnimation reports onFinished to callback at once (on the main
// thread) when loops is set (> 0), as a finite animation would on ending; loops = 0 plays "forever".
package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

open class SVGAImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {
    var loops: Int = 0
    var clearsAfterStop: Boolean = true
    var callback: SVGACallback? = null
    var isAnimating: Boolean = false
        private set
    private var videoItem: SVGAVideoEntity? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    fun setVideoItem(videoItem: SVGAVideoEntity?) {
        this.videoItem = videoItem
        setImageDrawable(videoItem?.let { SVGADrawable(it) })
    }

    fun startAnimation() {
        isAnimating = true
        if (loops > 0) {
            mainHandler.post {
                if (isAnimating) {
                    isAnimating = false
                    callback?.onFinished()
                }
            }
        }
    }

    fun pauseAnimation() {
        stopAnimation(false)
        callback?.onPause()
    }

    fun stopAnimation() = stopAnimation(clearsAfterStop)

    fun stopAnimation(clear: Boolean) {
        isAnimating = false
        if (clear) clear()
    }

    fun clear() {
        videoItem = null
        setImageDrawable(null)
    }
}
