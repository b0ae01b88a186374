/*
 * Handles live-room calls from Flutter on a method channel, turning each one into an SDK call, an
 * activity start or a broadcast on the shared MainActivity. Method names not listed get no reply.
 */
package app.bridge

import android.content.Intent
import com.yokara.v3.MainActivity
import zalroria.ikara.ikarasdk.IkaraSdk
import zalroria.ikara.ikarasdk.utils.LanguageUtils
import zalroria.ikara.nativelib.livestream.utils.GsonUtils
import model.InitRequest
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class LiveRoomMethodHandler(private val activity: MainActivity) : MethodChannel.MethodCallHandler {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Cleared on every incoming call, unknown ones included, before any branch runs.
        activity.liveRoomCallPending = false
        when (call.method.toString()) {
            "openLiveRoom" -> {
                (call.arguments.toString()).let { json ->
                    val model = GsonUtils.deserialize(json, InitRequest::class.java)
                    // Saved only when the request carries a language. The SDK receives the raw
                    // JSON string, not the parsed model.
                    model.appLanguage?.let { LanguageUtils.saveLanguage(it) }
                    json?.let {
                        IkaraSdk.openChatRoomActivity(activity, it, ChatRoomResultCallback(activity))
                    }
                }
            }
            "stopLiveRoom" -> {
                call.arguments.toString().let { error ->
                    activity.stopLiveRoomResult = if(error != "openOtherLiveRoomFromNotificationInLiveRoom") null else result
                    IkaraSdk.stopLiveRoom(activity)
                }
            }
            "updateTotalIcoin" -> {
                // Throws NumberFormatException if the argument is not a plain integer.
                val totalIcoin = Integer.parseInt(call.arguments.toString())
                activity.sendBroadcast(Intent().apply {
                    putExtra("TOTALICOIN", totalIcoin)
                    action = "UPDATE_TOTAL_ICOIN"
                })
            }

            "minimizedLiveRoom" -> {
                Intent(activity, MainActivity::class.java).apply {
                    setFlags(131072)
                    activity.startActivity(this)
                }
            }

        }
    }
}
