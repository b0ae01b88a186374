package app.bridge

import com.yokara.v3.MainActivity
import zalroria.ikara.ikarasdk.KaraokeSDKMixingListener

/**
 * The host's mixing listener for a "record" call: each report goes to the host over recordChannel,
 * under the listener method's name, on the UI thread (the mix services report from their own
 * threads).
 */
open class SubmitFragment(private val activity: MainActivity) : KaraokeSDKMixingListener {

    override fun getMixingProgress(idLocal: String, progress: String) =
        send("getMixingProgress", hashMapOf("idLocal" to idLocal, "progress" to progress))

    override fun recordReadyToPublic(json: String?) = send("recordReadyToPublic", json)

    override fun recordFailWithError(error: String) {
        activity.runOnUiThread(ChannelTaskRunnable(activity, error))
    }

    override fun closeNativeView(message: String) = send("closeNativeView", message)

    private fun send(method: String, arguments: Any?) {
        activity.runOnUiThread { activity.recordChannel?.invokeMethod(method, arguments, null) }
    }
}
