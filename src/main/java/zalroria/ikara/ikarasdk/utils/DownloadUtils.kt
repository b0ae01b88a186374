package zalroria.ikara.ikarasdk.utils

import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

/** Downloads of effect files into the app's folders. */
object DownloadUtils {
    /**
     * Downloads url on a background thread into folder, named fileId, and reports the percent done
     * to onProgress (100 at the end). Any failure removes the partial file and goes to onError.
     */
    fun downloadFile(
        url: String,
        fileId: String,
        folder: String,
        onProgress: (Int) -> Unit,
        onError: (Exception) -> Unit,
    ) {
        Thread {
            val target = File(folder, fileId)
            var opened: HttpURLConnection? = null
            try {
                File(folder).mkdirs()
                val connection = (URL(url).openConnection() as HttpURLConnection).also { opened = it }
                val total = connection.contentLengthLong
                var done = 0L
                var lastPercent = -1
                connection.inputStream.use { input ->
                    FileOutputStream(target).use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val count = input.read(buffer)
                            if (count < 0) break
                            output.write(buffer, 0, count)
                            done += count
                            if (total > 0) {
                                val percent = (done * 99 / total).toInt()
                                if (percent != lastPercent) {
                                    lastPercent = percent
                                    onProgress(percent)
                                }
                            }
                        }
                    }
                }
                connection.disconnect()
                onProgress(100)
            } catch (e: Exception) {
                opened?.disconnect()
                target.delete()
                onError(e)
            }
        }.start()
    }
}
