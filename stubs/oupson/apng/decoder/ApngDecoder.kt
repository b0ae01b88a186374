// Stand-in for the APNG library's ApngDecoder (the library is not served here): decodes only the
// default image of an animated PNG (what any PNG decoder reads) and hands it on as a one-frame
// AnimationDrawable, in the image view and to callback on the main thread; decoding runs off it.
package oupson.apng.decoder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.InputStream

object ApngDecoder {
    interface Callback {
        fun onSuccess(drawable: Drawable)

        fun onError(error: Exception)
    }

    @JvmStatic
    fun decodeApngAsyncInto(
        context: Context,
        inStream: InputStream,
        imageView: ImageView,
        speed: Float = 1f,
        config: Bitmap.Config = Bitmap.Config.ARGB_8888,
        callback: Callback? = null,
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            val result: Any = try {
                val options = BitmapFactory.Options().apply { inPreferredConfig = config }
                val bitmap = inStream.use { BitmapFactory.decodeStream(it, null, options) }
                    ?: throw IllegalArgumentException("not an image")
                AnimationDrawable().apply {
                    addFrame(BitmapDrawable(context.resources, bitmap), (100 / speed).toInt().coerceAtLeast(1))
                    isOneShot = true
                }
            } catch (e: Exception) {
                e
            }
            withContext(Dispatchers.Main) {
                if (result is AnimationDrawable) {
                    imageView.setImageDrawable(result)
                    result.start()
                    callback?.onSuccess(result)
                } else {
                    callback?.onError(result as Exception)
                }
            }
        }
    }
}
