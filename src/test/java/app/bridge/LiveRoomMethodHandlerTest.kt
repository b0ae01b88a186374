/*
 * Drives LiveRoomMethodHandler under Robolectric as the Flutter host does, with JSON or plain-text
 * arguments, and checks what each call leaves behind: the activity started, the broadcast sent,
 * and the replies a MethodChannel.Result collects, keeping only successes.
 */
package app.bridge

import android.content.Intent
import com.yokara.v3.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import zalroria.ikara.ikarasdk.IkaraSdk

/** C1–C4: the live-room channel's calls, as the Flutter host sends them. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomMethodHandlerTest {

    @Test
    fun openStopCoinsAndMinimize() {
        val app = RuntimeEnvironment.getApplication()
        // The SDK is set up before the host activity is built.
        IkaraSdk.initSDK(app, "test")
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val replies = mutableListOf<Any?>()
        val result = object : MethodChannel.Result {
            override fun success(result: Any?) { replies.add(result) }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
            override fun notImplemented() {}
        }
        // A fresh handler per call, all sharing one host and one result.
        fun call(method: String, arguments: String) = LiveRoomMethodHandler(host).onMethodCall(MethodCall(method, arguments), result)

        call("openLiveRoom", """{"appLanguage":"en","liveRoom":{"id":1,"uid":5,"kind":"TALK"}}""")
        val room = shadowOf(host).nextStartedActivity
        assertEquals("zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.ChatRoomActivity", room.component!!.className)

        // A stop for another room kept its reply: it is answered once the room reports onFinish.
        call("stopLiveRoom", "openOtherLiveRoomFromNotificationInLiveRoom")
        assertEquals("STOP_LIVESTREAM", shadowOf(app).broadcastIntents.last().action)
        IkaraSdk.findKaraokeSDKChatRoomListener()!!.onFinish()
        // Runs what onFinish posted; replies then equals listOf(null), showing the stop's answer
        // is the only success so far and openLiveRoom gave none.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(null), replies)
        assertTrue(host.liveRoomChannel.invokedCalls().any { it.method == "onFinish" })

        call("updateTotalIcoin", "250")
        // The text 250 arrives as the int extra TOTALICOIN.
        assertEquals(250, shadowOf(app).broadcastIntents.last().getIntExtra("TOTALICOIN", 0))
        call("minimizedLiveRoom", "")
        val front = shadowOf(host).nextStartedActivity
        assertEquals(MainActivity::class.java.name, front.component!!.className)
        // Comparing the whole flags value means REORDER_TO_FRONT is the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, front.flags)
    }
}
