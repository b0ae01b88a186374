package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The microphone level in the record header: one bar across the view, filled in proportion to the
 * last volume it was given (0 to 100; values outside are clamped).
 */
class VolumeBeat @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var volume = 0
    private val onPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val offPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(80, 255, 255, 255) }

    fun updateVolumeData(valueVolume: Int) {
        volume = valueVolume.coerceIn(0, 100)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // wrap_content in height gives a 4dp bar.
        val height = resolveSize((4 * resources.displayMetrics.density).toInt(), heightMeasureSpec)
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val filled = width * volume / 100f
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), offPaint)
        canvas.drawRect(0f, 0f, filled, height.toFloat(), onPaint)
    }
}
