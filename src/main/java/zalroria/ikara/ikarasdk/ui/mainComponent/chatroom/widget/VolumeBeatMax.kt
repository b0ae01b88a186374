package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The microphone level in a header: a row of bars lit in proportion to the last volume it was
 * given (0 to 100; values outside are clamped).
 */
class VolumeBeatMax @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val barCount = 10
    private var volume = 0
    private val onPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val offPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(80, 255, 255, 255) }

    fun updateVolumeData(valueVolume: Int) {
        volume = valueVolume.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val slot = width.toFloat() / barCount
        val lit = (volume * barCount + 99) / 100
        for (i in 0 until barCount) {
            val left = i * slot + slot * 0.15f
            val barHeight = height * (i + 1f) / barCount
            canvas.drawRect(left, height - barHeight, left + slot * 0.7f, height.toFloat(), if (i < lit) onPaint else offPaint)
        }
    }
}
