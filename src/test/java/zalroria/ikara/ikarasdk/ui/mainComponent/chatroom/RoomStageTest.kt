package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import apiserver.ApiServer
import apiserver.FirebaseRoomState
import com.google.firebase.database.DatabaseTree
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import zalroria.ikara.ikarasdk.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zalroria.ikara.ikarasdk.IkaraSdk
import zalroria.ikara.ikarasdk.KaraokeSDKChatRoomListener
import zalroria.ikara.ikarasdk.core.api.RetrofitService

@RunWith(RobolectricTestRunner::class)
class RoomStageTest {
    private val server = ApiServer(0).start().also {
        DatabaseTree.get().reset()
        it.setRoomStateSink(FirebaseRoomState())
        System.setProperty(RetrofitService.BASE_URL_PROPERTY, it.baseUrl())
    }
    private val calls = ArrayList<String>()

    @After
    fun stop() = server.stop()

    private fun idle() {
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun open(facebookId: String, role: String = "USER"): YoKaraTalkRoomFragment {
        val app = RuntimeEnvironment.getApplication()
        IkaraSdk.initSDK(app, "test")
        val token = server.store().getFirebaseToken(com.google.gson.JsonParser.parseString(
            """{"facebookId":"$facebookId","password":"${facebookId.removePrefix("fb-")}-pass"}""").asJsonObject)
            .get("firebaseToken").asString
        val json = """{"version":"1.0","appLanguage":"en","currentLiveRoomPlayId":"","isHaveGame":false,"tokenWebView":"","deviceInfo":{"userId":"d1"},
            "user":{"facebookId":"$facebookId","name":"$facebookId","role":"$role","firebaseToken":"$token"},
            "liveRoom":{"id":502,"uid":9502,"name":"Talk room","kind":"TALK","privacyLevel":"PUBLIC","domain":"127.0.0.1","port":9000,
            "owner":{"facebookId":"fb-chi"}}}"""
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(KaraokeSDKChatRoomListener::class.java)) { _, m, a ->
            if (m.declaringClass != Any::class.java) calls.add(m.name + (a?.joinToString(prefix = " ") ?: ""))
            null
        } as KaraokeSDKChatRoomListener
        IkaraSdk.openChatRoomActivity(host, json, listener)
        val intent = shadowOf(host).nextStartedActivity
        val screen = Robolectric.buildActivity(ChatRoomActivity::class.java, intent).setup().get()
        idle()
        val nav = screen.supportFragmentManager.findFragmentById(zalroria.ikara.ikarasdk.R.id.navigation_chat_room) as NavHostFragment
        return nav.childFragmentManager.fragments.first() as YoKaraTalkRoomFragment
    }

    private fun texts(v: View, out: MutableList<String> = ArrayList()): List<String> {
        if (v.visibility == View.VISIBLE) {
            if (v is TextView && !v.text.isNullOrBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        }
        return out
    }

    /** Lets the clock pass the click guard's interval, then taps the view. */
    private fun tap(v: View) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        v.performClick()
        idle()
    }

    private fun chair(room: YoKaraTalkRoomFragment, index: Int): View {
        val rv = room.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvChair)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, 400)
        return rv.findViewHolderForAdapterPosition(index)!!.itemView.findViewById(R.id.lnChairChat)
    }

    private fun sheetButton(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)

    private fun seat(chair: String) = DatabaseTree.get().read("liveRooms/502/chairs/$chair/user/facebookId")

    @Test
    fun twoUsersTakeSeatsAndOneLeaves() {
        val room = open("fb-an")
        // Binh sits on chair 2 from his own phone.
        DatabaseTree.get().set("liveRooms/502/chairs/chair2", mapOf("chairId" to "chair2", "status" to "ACTIVE",
            "user" to mapOf("facebookId" to "fb-binh", "name" to "Binh")))
        idle()
        tap(chair(room, 0))
        tap(sheetButton(R.id.tvChair))
        assertEquals("fb-an", seat("chair1"))
        assertEquals("fb-binh", seat("chair2"))
        // A second seat is refused while An sits.
        tap(chair(room, 2))
        assertEquals(room.getString(R.string.please_off_chair), ShadowToast.getTextOfLatestToast())
        assertEquals(null, seat("chair3"))
        // Her own seat offers to leave it.
        tap(chair(room, 0))
        tap(sheetButton(R.id.tvChair))
        assertEquals(null, seat("chair1"))
        assertEquals("fb-binh", seat("chair2"))
    }

    @Test
    fun aUserBecomesMcCannotSitAndStepsDown() {
        val room = open("fb-an")
        tap(room.requireView().findViewById(R.id.btnSeatMC))
        tap(sheetButton(R.id.yesButton1))
        assertEquals("fb-an", DatabaseTree.get().read("liveRooms/502/info/mcInfo/facebookId"))
        // The MC may not take a seat.
        tap(chair(room, 0))
        assertEquals(room.getString(R.string.please_off_chair), ShadowToast.getTextOfLatestToast())
        assertEquals(null, seat("chair1"))
        tap(room.requireView().findViewById(R.id.btnSeatMC))
        tap(sheetButton(R.id.yesButton1))
        assertEquals(null, DatabaseTree.get().read("liveRooms/502/info/mcInfo"))
    }

    private fun speaking() = DatabaseTree.get().read("liveRooms/502/chairs/chair1/isSpeaking")

    @Test
    fun theMicNeedsAHeadsetAndStopsOnACallOrUnplug() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val room = open("fb-an")
        val audio = RuntimeEnvironment.getApplication().getSystemService(android.media.AudioManager::class.java)
        tap(chair(room, 0))
        tap(sheetButton(R.id.tvChair))
        val mic = room.binding.footerYokaraView.findViewById<View>(R.id.rlMicroMC)
        // No headset: a plain user is told to plug one in.
        tap(mic)
        assertEquals(room.getString(R.string.prepare_recommnended_headphone_mc), ShadowToast.getTextOfLatestToast())
        assertEquals(false, speaking())
        shadowOf(audio).setOutputDevices(listOf(org.robolectric.shadows.AudioDeviceInfoBuilder.newBuilder()
            .setType(android.media.AudioDeviceInfo.TYPE_WIRED_HEADSET).setProfiles(listOf(
                org.robolectric.shadows.AudioProfileBuilder.newBuilder().setFormat(android.media.AudioFormat.ENCODING_PCM_16BIT)
                    .setSamplingRates(intArrayOf(48000)).setChannelMasks(intArrayOf(android.media.AudioFormat.CHANNEL_OUT_STEREO))
                    .setChannelIndexMasks(intArrayOf()).build())).build()))
        tap(mic)
        assertEquals(true, speaking())
        // A call comes in: the once-a-second check turns the mic off.
        audio.mode = android.media.AudioManager.MODE_IN_CALL
        repeat(15) { idle() }
        assertEquals(room.getString(R.string.msg_error_phone_incomming_talk), ShadowToast.getTextOfLatestToast())
        assertEquals(false, speaking())
        audio.mode = android.media.AudioManager.MODE_NORMAL
        tap(mic)
        assertEquals(true, speaking())
        // Unplugging the headset turns it off too.
        room.requireActivity().sendBroadcast(android.content.Intent(android.media.AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 0))
        idle()
        assertEquals(false, speaking())
    }
}
