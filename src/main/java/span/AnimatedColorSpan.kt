/*
 * Paints text with a moving gradient: updateDrawState builds a mirrored gradient once and shifts
 * it on each draw by translateXPercentage, which the FLOAT property lets an animator set by name;
 * UpdateAppearance marks the span as changing appearance only, not text metrics.
 */
package span

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import android.util.Property
import androidx.core.content.ContextCompat

/**
 * Paints its text with a gradient of the colour (a colour resource) and a lighter shade of it,
 * shifted by translateXPercentage (0 to 100) so that an animator can make it flow along the name.
 */
class AnimatedColorSpan(context: Context, colorId: Int) : CharacterStyle(), UpdateAppearance {
    private val baseColor = ContextCompat.getColor(context, colorId)
    /**
     * Base, lighter, base, so with MIRROR tiling the bands meet without a hard edge.
     */
    private val colors = intArrayOf(baseColor, lighter(baseColor), baseColor)
    private val matrix = Matrix()
    private var shader: Shader? = null

    var translateXPercentage: Float = 0f

    override fun updateDrawState(paint: TextPaint) {
        paint.style = android.graphics.Paint.Style.FILL
        // One gradient period is the text size times the three colours, so 48 px text gives 144
        // px.
        val width = paint.textSize * colors.size
        // Built on the first draw and reused on later ones.
        val gradient = shader ?: LinearGradient(0f, 0f, width, 0f, colors, null, Shader.TileMode.MIRROR)
            .also { shader = it }
        matrix.reset()
        // A percent of one period: at 50 with a 144 px period the gradient moves 72 px right.
        matrix.postTranslate(width * translateXPercentage / 100f, 0f)
        gradient.setLocalMatrix(matrix)
        paint.shader = gradient
    }

    companion object {
        @JvmField
        val ANIMATED_COLOR_SPAN_FLOAT_PROPERTY: Property<AnimatedColorSpan, Float> =
            object : Property<AnimatedColorSpan, Float>(Float::class.java, "ANIMATED_COLOR_SPAN_FLOAT_PROPERTY") {
                override fun set(span: AnimatedColorSpan, value: Float) {
                    span.translateXPercentage = value
                }

                override fun get(span: AnimatedColorSpan): Float = span.translateXPercentage
            }

        private fun lighter(color: Int): Int {
            val hsv = FloatArray(3)
            Color.colorToHSV(color, hsv)
            // Halving saturation and setting value to full gives a paler, brighter shade of the
            // same hue and alpha.
            hsv[1] = hsv[1] * 0.5f
            hsv[2] = 1f
            return Color.HSVToColor(Color.alpha(color), hsv)
        }
    }
}
