package zalroria.ikara.ikarasdk.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import com.caverock.androidsvg.SVG
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 * Bitmaps from the images the host app ships ("assets/images/...", kept by a Flutter host under
 * flutter_assets/) or from a file path. type "svg" renders an SVG; any other type decodes a raster
 * image.
 */
object SvgUtils {
    fun getBitmapFromSVG(context: Context, type: String, path: String): Bitmap {
        open(context, path).use { input ->
            if (type.trimStart('.').equals("svg", ignoreCase = true)) {
                val svg = SVG.getFromInputStream(input)
                val width = svg.documentWidth.takeIf { it > 0 }?.toInt() ?: 64
                val height = svg.documentHeight.takeIf { it > 0 }?.toInt() ?: 64
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                svg.renderToCanvas(Canvas(bitmap))
                return bitmap
            }
            return BitmapFactory.decodeStream(input)
                ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        }
    }

    private fun open(context: Context, path: String): InputStream {
        val file = File(path)
        if (file.isAbsolute && file.exists()) return FileInputStream(file)
        return try {
            context.assets.open("flutter_assets/$path")
        } catch (e: Exception) {
            context.assets.open(path)
        }
    }
}
