package logging

import android.util.Log
import zalroria.ikara.ikarasdk.utils.SpUtils

/** Debug logging of the audio code, written only while the host has turned the SDK's log on. */
object LogHelper {
    private const val TAG = "IkaraSdk"

    fun log(value: Any?) {
        if (isOn()) Log.d(TAG, value.toString())
    }

    /** Takes the result of a Log call made by the caller, which nothing needs. */
    fun onLogged(result: Int) {}

    private fun isOn(): Boolean = try {
        SpUtils().isLogCatInDev
    } catch (e: Exception) {
        false
    }
}
