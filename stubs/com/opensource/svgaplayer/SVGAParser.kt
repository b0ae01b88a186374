// Stand-in for SVGAPlayer's SVGAParser (the library is not served here). SVGA is a renderer's format;
// parsing reads the source through (so a missing file or URL still fails as it would) and reports an
// empty SVGAVideoEntity to onComplete on the main thread, or onError.
package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.InputStream
import java.net.URL

class SVGAParser(private val context: Context?) {
    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)

        fun onError()
    }

    interface PlayCallback {
        fun onPlay(file: List<File>)
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    fun decodeFromURL(url: URL, callback: ParseCompletion?, playCallback: PlayCallback? = null) {
        Thread {
            val ok = try {
                url.openStream().use { it.readBytes() }
                true
            } catch (e: Exception) {
                false
            }
            report(ok, callback)
        }.start()
    }

    fun decodeFromInputStream(
        inputStream: InputStream,
        cacheKey: String,
        callback: ParseCompletion?,
        closeInputStream: Boolean = false,
        playCallback: PlayCallback? = null,
        alias: String? = null,
    ) {
        Thread {
            val ok = try {
                inputStream.readBytes()
                true
            } catch (e: Exception) {
                false
            } finally {
                if (closeInputStream) inputStream.close()
            }
            report(ok, callback)
        }.start()
    }

    private fun report(ok: Boolean, callback: ParseCompletion?) {
        mainHandler.post {
            if (ok) callback?.onComplete(SVGAVideoEntity()) else callback?.onError()
        }
    }
}
