package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * The gift dialog's combo bar: a thin bar filled by progress out of max. animateProgress(duration)
 * makes max the duration in milliseconds and runs the fill from empty to full over that time.
 */
class CustomProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var max = 100f
    private var animator: ValueAnimator? = null
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(255, 179, 0) }

    var progress: Float = 0f
        set(value) {
            field = value.coerceIn(0f, max)
            invalidate()
        }

    fun animateProgress(duration: Int) {
        animator?.cancel()
        max = duration.toFloat()
        progress = 0f
        animator = ValueAnimator.ofFloat(0f, max).apply {
            this.duration = duration.toLong()
            interpolator = LinearInterpolator()
            addUpdateListener { progress = it.animatedValue as Float }
            start()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // wrap_content in height gives a 3dp bar.
        val height = resolveSize((3 * resources.displayMetrics.density).toInt(), heightMeasureSpec)
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width * progress / max, height.toFloat(), fillPaint)
    }
}
