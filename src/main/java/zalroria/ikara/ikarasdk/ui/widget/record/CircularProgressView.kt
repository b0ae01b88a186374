/*
 * Draws a ring whose arc grows clockwise from the top in proportion to progress. Setting progress
 * clamps it to 0..100 and redraws.
 */
package zalroria.ikara.ikarasdk.ui.widget.record

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A sticker's download progress: a ring filled clockwise from the top, 0 to 100. */
class CircularProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    var progress: Int = 0
        set(value) {
            // For example, 150 becomes 100 and -5 becomes 0.
            field = value.coerceIn(0, 100)
            invalidate()
        }

    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.argb(80, 255, 255, 255)
    }
    private val arc = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
    }
    private val bounds = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke is a tenth of the shorter side, and the bounds are inset by it. For example,
        // a 100 by 100 view draws a 10 px stroke on bounds 10..90.
        val stroke = minOf(width, height) * 0.1f
        track.strokeWidth = stroke
        arc.strokeWidth = stroke
        bounds.set(stroke, stroke, width - stroke, height - stroke)
        canvas.drawOval(bounds, track)
        // The arc starts at -90 degrees, the top, and a progress of 50 sweeps 180 degrees.
        canvas.drawArc(bounds, -90f, 360f * progress / 100, false, arc)
    }
}
