package app.bridge

import com.yokara.v3.MainActivity
import io.flutter.plugin.common.MethodChannel
import java.io.InputStream
import model.RecordingSession
import zalroria.ikara.ikarasdk.RecordListener
import zalroria.ikara.nativelib.livestream.utils.GsonUtils

/**
 * The host's RecordListener for a "record" call. The finished take answers that call; everything
 * else the record screen reports goes to the host over recordChannel, under the listener method's
 * name, on the UI thread.
 */
open class RecordCallback(private val activity: MainActivity, private val result: MethodChannel.Result) : RecordListener {

    override fun saveRecording(recordingSession: RecordingSession?) {
        val json = GsonUtils.serialize(recordingSession)
        activity.runOnUiThread { result.success(json) }
    }

    override fun downloadRecordBeat() = send("downloadRecordBeat", null)

    override fun cancelDownloadWhenOutRecord() = send("cancelDownloadWhenOutRecord", null)

    override fun openVip() = send("openVip", null)

    override fun onNotification(payload: String?) = send("onNotification", payload)

    /** The DeepAR effects and their images lie in the host's assets. */
    override fun getAssetFileInputStream(path: String): InputStream? = activity.assets.open(path)

    private fun send(method: String, arguments: Any?) {
        activity.runOnUiThread { activity.recordChannel?.invokeMethod(method, arguments, null) }
    }
}
