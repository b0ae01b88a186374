package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import apiserver.ApiServer
import apiserver.FirebaseRoomState
import com.google.firebase.database.DatabaseTree
import com.google.gson.JsonObject
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.IkaraSdk
import zalroria.ikara.ikarasdk.KaraokeSDKChatRoomListener
import zalroria.ikara.ikarasdk.core.api.RetrofitService

/**
 * The room's session jobs as a host runs them: IkaraSdk.openChatRoomActivity with the REST server and
 * the Firebase replacements, the activity the SDK asks for, then the user's clicks on the real screen.
 */
@RunWith(RobolectricTestRunner::class)
class RoomSessionTest {
    private val server = ApiServer(0).also {
        DatabaseTree.get().reset()
        it.setRoomStateSink(FirebaseRoomState())
        it.start()
        System.setProperty(RetrofitService.BASE_URL_PROPERTY, it.baseUrl())
    }
    private val calls = ArrayList<String>()
    private val controllers = ArrayList<ActivityController<Activity>>()
    private val listener = Proxy.newProxyInstance(
        KaraokeSDKChatRoomListener::class.java.classLoader, arrayOf(KaraokeSDKChatRoomListener::class.java)
    ) { _, method, args ->
        if (method.declaringClass != Any::class.java) calls.add(method.name + (args?.joinToString(",", " ") ?: ""))
        null
    } as KaraokeSDKChatRoomListener

    @After
    fun stop() = server.stop()

    private fun token(facebookId: String, password: String) =
        server.store().getFirebaseToken(JsonObject().apply {
            addProperty("facebookId", facebookId)
            addProperty("password", password)
        }).get("firebaseToken").asString

    /** The host's JSON: user fb-an (or [facebookId]) in room [roomId] of [kind]. */
    private fun roomJson(
        roomId: Int = 502, uid: Int = 9502, kind: String = "TALK", privacy: String = "PUBLIC",
        facebookId: String = "fb-an", password: String = "an-pass", firebaseToken: String? = token(facebookId, password),
        owner: String = "fb-chi", port: Int = 0,
    ) = """{"version":"1.0","appLanguage":"en","currentLiveRoomPlayId":"","isHaveGame":false,
        "deviceInfo":{"userId":"device-1","platform":"ANDROID","packageName":"example.host","language":"en"},
        "user":{"facebookId":"$facebookId","password":"$password","uid":1001,"name":"An",
                ${firebaseToken?.let { "\"firebaseToken\":\"$it\"," } ?: ""}"role":"USER"},
        "liveRoom":{"id":$roomId,"uid":$uid,"name":"Room $roomId","kind":"$kind","privacyLevel":"$privacy",
                    "domain":"127.0.0.1","port":$port,"owner":{"facebookId":"$owner","name":"Owner"}}}"""

    /** Runs the main looper for [ms] of clock time, letting the server threads answer. */
    private fun run(ms: Long = 500) {
        var left = ms
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(minOf(left, 100)))
            Thread.sleep(5)
            left -= 100
        } while (left > 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the room as the host does and returns the activity the SDK started. */
    private fun open(json: String): Activity {
        val app = RuntimeEnvironment.getApplication()
        IkaraSdk.initSDK(app, "test")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        IkaraSdk.openChatRoomActivity(host, json, listener)
        val intent = shadowOf(host).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers.add(controller)
        run()
        return controller.get()
    }

    private fun screenOf(activity: Activity): Fragment? =
        (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
            .filterIsInstance<NavHostFragment>().firstOrNull()?.childFragmentManager?.primaryNavigationFragment

    private fun online(roomId: Int) = (DatabaseTree.get().read("liveRooms/$roomId/usersOnline") as Map<*, *>?)?.keys

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** A5, D1, D3, D4, D6, D7, D8, D11: a talk room opens, follows its state, goes to the background and is left. */
    @Test
    fun aUserOpensATalkRoomFollowsItAndLeaves() {
        val activity = open(roomJson())
        val room = screenOf(activity) as YoKaraTalkRoomFragment
        run(3000)
        assertEquals(setOf("fb-an"), online(502))
        assertEquals("USER", room.user.roomUserType)
        assertTrue(calls.toString(), "onStart" in calls)

        // A second user joins; the owner renames the room.
        DatabaseTree.get().set("liveRooms/502/usersOnline/fb-binh", mapOf("facebookId" to "fb-binh", "name" to "Binh"))
        DatabaseTree.get().set("liveRooms/502/info/name", "Renamed")
        run(1000)
        assertEquals("2", text(activity, R.id.tvNumberUser))
        assertEquals("Renamed", text(activity, R.id.tvNameRoom))

        // The app goes to the background and comes back.
        val controller = controllers.last()
        controller.pause()
        run()
        assertEquals(false, (DatabaseTree.get().read("usersStatus/fb-an") as Map<*, *>)["online"])
        controller.resume()
        run()
        assertEquals(true, (DatabaseTree.get().read("usersStatus/fb-an") as Map<*, *>)["online"])

        // Back, then the exit button of ExitPopup.
        (activity as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        run()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.imgExit).performClick()
        run()
        assertEquals(setOf("fb-binh"), online(502))
        assertTrue(calls.toString(), "onFinish" in calls)
        assertTrue(activity.isFinishing)
    }
}
