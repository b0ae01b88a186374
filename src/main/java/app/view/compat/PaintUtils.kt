package app.view.compat

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import model.Brightness
import util.ViewUtils

/**
 * Shared Paint handling code.
 */
val scratchBitmap: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

/**
 * Every sampleColor call clears and redraws this one shared pixel, so the result lives only until
 * the next call.
 */
val scratchCanvas: Canvas = Canvas(scratchBitmap)

val runtimeShaderClass: Class<*>? = ViewUtils.classForNameOrNull("android.graphics.RuntimeShader")

val minShadowRadius: Float = 5.0f * screen.ScreenMetrics.density

/**
 * Samples the color from a [Paint].
 */
fun Paint.sampleColor(): Int {
    // The class is null below the API that adds RuntimeShader, so such paints are never skipped
    // there.
    val isRuntimeShader = runtimeShaderClass?.isInstance(shader) ?: false
    if (isRuntimeShader) {
        // Runtime shaders are not sampled.
        return 0
    }

    if (shader == null && colorFilter == null && maskFilter == null) {
        // If there are no shaders or filters, just return the paint color.
        return color
    }

    // These are saved so the caller's paint has its own settings back after sampling.
    val restorePathEffect = pathEffect
    val restoreStrokeCap = strokeCap
    val restoreStyle = style

    // Some properties of the actual paint should be ignored when capturing the color
    pathEffect = null
    // Butt caps and fill make the 1x1 rect cover exactly the pixel, whatever the paint's stroke
    // settings.
    strokeCap = Paint.Cap.BUTT
    style = Paint.Style.FILL

    // Clear the scratch pixel, draw the paint over it and read the result back
    scratchBitmap.setPixel(0, 0, 0)
    scratchCanvas.drawRect(0f, 0f, 1f, 1f, this@sampleColor)
    pathEffect = restorePathEffect
    strokeCap = restoreStrokeCap
    style = restoreStyle
    // The ARGB over a cleared pixel; 0 when the paint leaves it untouched.
    return scratchBitmap.getPixel(0, 0)
}

val Paint.shadowTone: Brightness? get() {
    if (Build.VERSION.SDK_INT < 29) {
        // Only supported in API 29+
        return null
    }
    val color = shadowLayerColor
    // Visible means a radius of at least 5 dp and an alpha of at least 25 of 255.
    val isVisible = shadowLayerRadius >= minShadowRadius &&
            color != 0 &&
            Color.alpha(color) >= 25

    if (!isVisible) {
        return null
    }

    // Integer luma weighting; pure red gives 299*255/1000 = 76, so it counts as DARK.
    return if (
        (299 * Color.red(color) + 587 * Color.green(color) + 114 * Color.blue(color)) / 1000 >= 128
    ) {
        Brightness.LIGHT
    } else {
        Brightness.DARK
    }
}

val Paint.description: String get() {
    // The blendMode getter exists only from API 29.
    val blendMode = if (Build.VERSION.SDK_INT >= 29) this.blendMode else null
    return "Paint(" +
        "color: ${Integer.toHexString(color)}" +
        ", blendMode: $blendMode" +
        ", colorFilter: ${colorFilter?.javaClass?.simpleName}" +
        ", maskFilter: ${maskFilter?.javaClass?.simpleName}" +
        ", pathEffect: ${pathEffect?.javaClass?.simpleName}" +
        ", shader: ${shader?.javaClass?.simpleName}" +
        ", style: $style" +
        ", strokeWidth: $strokeWidth" +
        ", textSize: $textSize" +
        ", textScaleX: $textScaleX" +
        ")"
}
