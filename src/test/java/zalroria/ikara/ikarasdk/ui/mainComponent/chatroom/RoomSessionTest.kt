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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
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
    private var seed = java.io.File("stubs/apiserver/seed.json").readText()
    private val server by lazy {
        ApiServer(0, seed).also {
        DatabaseTree.get().reset()
        it.setRoomStateSink(FirebaseRoomState())
        it.start()
        System.setProperty(RetrofitService.BASE_URL_PROPERTY, it.baseUrl())
        }
    }
    private val calls = ArrayList<String>()
    private val controllers = ArrayList<ActivityController<Activity>>()
    private var callsAtStart = listOf<String>()
    private var requestCode = 0
    private val listener = Proxy.newProxyInstance(
        KaraokeSDKChatRoomListener::class.java.classLoader, arrayOf(KaraokeSDKChatRoomListener::class.java)
    ) { _, method, args ->
        if (method.declaringClass != Any::class.java) calls.add(method.name + (args?.joinToString(",", " ") ?: ""))
        null
    } as KaraokeSDKChatRoomListener

    @After
    fun stop() {
        controllers.forEach { it.pause().stop().destroy() }
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut()
        server.stop()
    }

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
        "deviceInfo":{"userId":"${facebookId.replace("fb-", "user-")}","platform":"ANDROID","packageName":"example.host","language":"en"},
        "user":{"facebookId":"$facebookId","password":"$password","uid":1001,"name":"An",
                ${firebaseToken?.let { "\"firebaseToken\":\"$it\"," } ?: ""}"role":"USER"},
        "liveRoom":{"id":$roomId,"uid":$uid,"name":"Room $roomId","kind":"$kind","privacyLevel":"$privacy",
                    "domain":"127.0.0.1","port":$port,"owner":{"facebookId":"$owner","name":"Owner"}}}"""

    /** Runs the main looper for [ms] of clock time, giving the server threads real time to answer. */
    private fun run(ms: Long = 500) {
        repeat(maxOf(ms / 100, 20L).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper until [done], for at most [ms] of clock time. */
    private fun runUntil(ms: Long = 5000, done: () -> Boolean) {
        var left = ms
        while (!done() && left > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(25)
            left -= 100
        }
    }

    /** Opens the room as the host does and returns the activity the SDK started (its intent only when not [build]). */
    private fun open(json: String, build: Boolean = true): Activity? {
        // The game screen's sounds: any raw resource plays as a short silent clip.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        server.store()
        val app = RuntimeEnvironment.getApplication()
        IkaraSdk.initSDK(app, "test")
        // initSDK acts once per process; each test's app and REST server get their own component.
        di.AppComponentHolder.init(app)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        IkaraSdk.openChatRoomActivity(host, json, listener)
        callsAtStart = calls.toList()
        val started = shadowOf(host).nextStartedActivityForResult
        requestCode = started.requestCode
        val intent = started.intent
        if (!build) return null
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers.add(controller)
        run()
        return controller.get()!!
    }

    private fun screenOf(activity: Activity): Fragment? =
        (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
            .filterIsInstance<NavHostFragment>().firstOrNull()?.childFragmentManager?.primaryNavigationFragment

    private fun online(roomId: Int) = (DatabaseTree.get().read("liveRooms/$roomId/usersOnline") as Map<*, *>?)?.keys

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()
    private fun text(dialog: android.app.Dialog, id: Int) = dialog.findViewById<TextView>(id).text.toString()

    /** A5, D1, D3, D4, D6, D7, D8, D11: a talk room opens, follows its state, goes to the background and is left. */
    @Test
    fun aUserOpensATalkRoomFollowsItAndLeaves() {
        val activity = open(roomJson())!!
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

    /** A5, D1: a KARA room and a game room open on their own screens; a JSON without a room closes at once. */
    @Test
    fun eachKindOfRoomOpensItsScreenAndARoomlessJsonCloses() {
        val kara = open(roomJson(roomId = 501, uid = 9501, kind = "KARA", owner = "fb-an"))!!
        assertTrue(screenOf(kara) is ChatRoomFragmentNew)
        assertEquals(-1, requestCode)

        calls.clear()
        open(roomJson(uid = 100000), build = false)
        assertEquals(10000, requestCode)
        assertTrue(callsAtStart.toString(), "onStart" in callsAtStart)

        calls.clear()
        val none = open("""{"user":{"facebookId":"fb-an"}}""")!!
        assertTrue(none.isFinishing)
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast())
        assertTrue(calls.toString(), "onFinish" in calls)
    }

    /** D2: a private room asks a member for its PIN; a wrong PIN is refused on the PIN screen, the right one opens the room. */
    @Test
    fun aPrivateRoomOpensOnlyWithItsPin() {
        val activity = open(roomJson(roomId = 501, uid = 9501, kind = "KARA", privacy = "PRIVATE",
            facebookId = "fb-binh", password = "binh-pass", owner = "fb-an"))!!
        val pin = activity.findViewById<TextView>(R.id.pinView)
        pin.text = "0000"
        runUntil { activity.findViewById<View>(R.id.tvWrongPass).visibility == View.VISIBLE }
        assertEquals("Wrong password", text(activity, R.id.tvWrongPass))
        assertTrue(screenOf(activity) is PassWordFragment)
        pin.text = "1234"
        runUntil { screenOf(activity) !is PassWordFragment }
        assertTrue(screenOf(activity) is ChatRoomFragmentNew)
        runUntil { online(501)?.contains("fb-binh") == true || activity.isFinishing }
        assertEquals(ShadowToast.getTextOfLatestToast(), setOf("fb-binh"), online(501))
    }

    /** D3: a token the server never issued, and a password that gets no new one: five tries, then the room asks the host for a token and closes. */
    @Test
    fun signInFailingFiveTimesClosesTheRoom() {
        val activity = open(roomJson(password = "wrong", firebaseToken = "fb-an.forged"))!!
        run(12000)
        assertTrue(activity.isFinishing)
        assertTrue(calls.toString(), "getFirebaseToken" in calls)
        assertEquals(null, online(502))
    }

    /** D4: a user the room blocked is refused at the join: the server's message, and the room is left. */
    @Test
    fun aRefusedJoinLeavesTheRoom() {
        server.store()
        DatabaseTree.get().set("liveRooms/502/blocks/fb-an", true)
        val activity = open(roomJson())!!
        runUntil { activity.isFinishing }
        assertEquals("You were blocked in this room", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        assertTrue(calls.toString(), "onStart" !in calls && "onFinish" in calls)
    }

    private fun click(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    /** D5: the owner of an expired room is asked to renew; without enough iCoin the host's wallet opens. */
    @Test
    fun anExpiredRoomAsksItsOwnerToRenewAndOpensTheWallet() {
        seed = seed.replace("\"totalIcoin\": 300", "\"totalIcoin\": 10")
        server.store()
        DatabaseTree.get().set("liveRooms/502/info/expiredTime", 1L)
        val activity = open(roomJson(facebookId = "fb-chi", password = "chi-pass"))!!
        run(1000)
        assertEquals("Your room has expired. Renew it to keep using it.", text(ShadowDialog.getLatestDialog(), R.id.textView))
        val expired = ShadowDialog.getLatestDialog()
        click(R.id.yesButton1)
        runUntil { ShadowDialog.getLatestDialog() != expired }
        assertEquals("You do not have enough iCoin to renew the room.", text(ShadowDialog.getLatestDialog(), R.id.textView))
        click(R.id.yesButton1)
        run()
        assertTrue(calls.toString(), "openWallet true" in calls)
        assertEquals(10L, server.store().coins("fb-chi"))
        assertTrue(!activity.isFinishing)
    }

    /** D5: a member entering an expired room is told so; the server refuses the member's renewal; the member leaves. */
    @Test
    fun aMemberOfAnExpiredRoomLeaves() {
        server.store()
        DatabaseTree.get().set("liveRooms/502/info/expiredTime", 1L)
        val activity = open(roomJson())!!
        run(1000)
        assertEquals("The room Room 502 has expired. Only its owner Owner can renew it.",
            text(ShadowDialog.getLatestDialog(), R.id.textView))
        val expired = ShadowDialog.getLatestDialog()
        click(R.id.yesButton1)
        val refusal = "Only the room owner can renew it"
        runUntil { ShadowToast.getTextOfLatestToast() == refusal }
        assertEquals(refusal, ShadowToast.getTextOfLatestToast())
        assertEquals(1000L, server.store().coins("fb-an"))
        expired.findViewById<View>(R.id.noButton1).performClick()
        run()
        assertTrue(activity.isFinishing)
        assertTrue(calls.toString(), "onFinish" in calls)
    }

    /** D9: a guest (no facebookId: the device's id, not logged in) is asked to log in; yes leaves the room and asks the host. */
    @Test
    fun aGuestIsAskedToLogIn() {
        val activity = open(roomJson(facebookId = "device-9", firebaseToken = com.google.firebase.auth.CustomToken.issue("device-9"))
            .replace("\"facebookId\":\"device-9\",", ""))!!
        run(1000)
        activity.findViewById<View>(R.id.btnGift).performClick()
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.textView).startsWith("Please log in to "))
        click(R.id.yesButton1)
        run()
        assertTrue(calls.toString(), calls.any { it.startsWith("openLoginView") } && "onFinish" in calls)
        assertTrue(activity.isFinishing)
    }

    /** D12: the server takes the user's own presence off the room: the room is left. */
    @Test
    fun ownPresenceRemovedByTheServerLeavesTheRoom() {
        val activity = open(roomJson())!!
        run(1000)
        DatabaseTree.get().remove("liveRooms/502/usersOnline/fb-an")
        run()
        assertTrue(activity.isFinishing)
        assertTrue(calls.toString(), "onFinish" in calls)
    }

    /** D12: the server's notice naming another user only shows; the one removing this user is toasted and the room left. */
    @Test
    fun theServerRemovingThisUserLeavesWithItsMessage() {
        val activity = open(roomJson())!!
        run(6000) // the room reads its comments 5 s after it opens
        for ((key, who) in listOf("r1" to "fb-binh", "r2" to "fb-an")) {
            DatabaseTree.get().set("liveRooms/502/comments/$key", mapOf("idFirebase" to key, "userId" to who,
                "roomType" to "NOTIFICATION", "userType" to "SERVERREMOVEUSER", "message" to "$who was removed by the server",
                "dateTime" to System.currentTimeMillis()))
            run()
            assertEquals(who == "fb-an", activity.isFinishing)
        }
        assertEquals("fb-an was removed by the server", ShadowToast.getTextOfLatestToast())
        assertTrue(calls.toString(), "onFinish" in calls)
    }

    /** D10: the network is lost; after five checks the DISCONNECT popup offers a retry, which signs in again and stays. */
    @Test
    fun aLostNetworkEndsInARetryThatSignsInAgain() {
        val activity = open(roomJson())!!
        run(1000)
        val manager = shadowOf(activity.getSystemService(android.net.ConnectivityManager::class.java))
        manager.setActiveNetworkInfo(null)
        manager.networkCallbacks.forEach { it.onLost(org.robolectric.shadows.ShadowNetwork.newInstance(1)) }
        run(12000)
        val popup = ShadowDialog.getLatestDialog()
        assertEquals("Reconnecting…", text(popup, R.id.contentNoti))
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut()
        popup.findViewById<View>(R.id.yesButton).performClick()
        run()
        assertEquals("fb-an", com.google.firebase.auth.FirebaseAuth.getInstance().currentUser?.uid)
        assertTrue(!activity.isFinishing)
    }
}
