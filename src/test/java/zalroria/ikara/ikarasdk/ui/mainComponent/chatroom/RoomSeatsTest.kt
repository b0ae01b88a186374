/*
 * Checks seats, the MC's take-down, the chair list toggle and the KARA MC microphone in rooms
 * opened through the example host. A live-stream server starts with each test instance and stops
 * after the host's screens close. Seats are set by writing a whole chairs entry into DatabaseTree
 * and read back by the seated user's facebookId. The chair views are reached by forcing the chair
 * RecyclerView to measure and lay out, and taps then act as the viewer fb-an.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import android.media.AudioDeviceInfo
import android.media.AudioFormat
import android.media.AudioManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.DatabaseTree
import example.ExampleHost
import example.ExampleHost.Companion.tap
import java.time.Duration
import livestream.LiveStreamServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.shadows.AudioProfileBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import zalroria.ikara.ikarasdk.R

/**
 * The rooms' seats (KARA and talk), the MC taking a user down, the chair list toggle and the KARA MC's
 * microphone, opened as the example host opens them, on the REST and Firebase replacements.
 */
@RunWith(RobolectricTestRunner::class)
class RoomSeatsTest {
    /** The KARA room's live-stream server: the room finishes setting up once its socket connects. */
    private val stream = LiveStreamServer(0).start()

    @After
    fun closeScreens() {
        // The screens are closed before the stream stops.
        ExampleHost.closeAll()
        stream.stop()
    }

    private fun openKara(): ChatRoomFragmentNew {
        val room = ExampleHost.openKaraRoom(stream.port)
        // Up to 30 idles wait for the cover dialog to leave the window. The room returns as soon
        // as the dialog is detached or absent, and after 30 tries it returns anyway.
        repeat(30) { if (room.coverRoomDialog?.binding?.root?.isAttachedToWindow != true) return room; ExampleHost.idle() }
        return room
    }

    private fun <T> open(json: String): T = ExampleHost.roomFragment(ExampleHost.open("openChatRoomActivity", json)!!)

    private fun chair(rv: RecyclerView, index: Int): View {
        // Measuring 1080 wide and at most 800 high, then laying out, creates the view holders;
        // without it findViewHolderForAdapterPosition gives null and the !! fails. Position 0 is
        // chair1.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, 800)
        return rv.findViewHolderForAdapterPosition(index)!!.itemView.findViewById(R.id.lnChairChat)
    }

    private fun dialogButton(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)

    /**
     * This is null while the chair has no user.
     */
    private fun seat(room: Int, chair: String) = DatabaseTree.get().read("liveRooms/$room/chairs/$chair/user/facebookId")

    /**
     * The whole chair entry is replaced, marked ACTIVE with the given user.
     */
    private fun sit(room: Int, chair: String, user: Map<String, Any>) =
        DatabaseTree.get().set("liveRooms/$room/chairs/$chair", mapOf("chairId" to chair, "status" to "ACTIVE", "user" to user))

    @Test
    fun karaRoomSeatsShowUsersAndCoupleHearts() {
        val room = openKara()
        val couple = mapOf("_id" to "couple-1", "coupleDecoration" to mapOf("sweetHeartUrl" to "/files/heart.png"))
        sit(501, "chair2", mapOf("facebookId" to "fb-binh", "name" to "Binh", "coupleInfo" to couple))
        sit(501, "chair3", mapOf("facebookId" to "fb-chi", "name" to "Chi", "coupleInfo" to couple))
        ExampleHost.idle()
        val rv = room.binding.listChairView.findViewById<RecyclerView>(R.id.rvChair)
        tap(chair(rv, 0))
        // Tapping chair1's cell and then the dialog's chair button seats the viewer fb-an.
        tap(dialogButton(R.id.tvChair))
        assertEquals("fb-an", seat(501, "chair1"))
        // The couple on chairs 2 and 3 get the heart between them; An and Binh none.
        val hearts = room.binding.heartTalkRoomView
        assertEquals(View.VISIBLE, hearts.findViewById<View>(R.id.imvHeart2).visibility)
        assertEquals(View.GONE, hearts.findViewById<View>(R.id.imvHeart1).visibility)
        // A second seat is refused while An sits.
        tap(chair(rv, 3))
        assertEquals(room.getString(R.string.please_off_chair), ShadowToast.getTextOfLatestToast())
        assertEquals(null, seat(501, "chair4"))
    }

    @Test
    fun theMcTakesAUserDownAndTogglesTheChairList() {
        val room = open<YoKaraTalkRoomFragment>("examples/social-talk-room.json")
        sit(502, "chair2", mapOf("facebookId" to "fb-binh", "name" to "Binh"))
        sit(502, "chair3", mapOf("facebookId" to "fb-chi", "name" to "Chi"))
        ExampleHost.idle()
        val list = room.binding.listChairYokaraTalkView
        val rv = list.findViewById<RecyclerView>(R.id.rvChair)
        // The take-down question with Binh's name put in, looked for among the screen's texts.
        val down = room.getString(R.string.are_you_sure_to_let_user_down).format("Binh")
        // Not yet the MC: tapping Binh's chair offers no way to take him down.
        tap(chair(rv, 1))
        assertFalse(ExampleHost.texts(room.requireActivity()).contains(down))
        // Taking the MC seat and confirming it makes the viewer MC; after that, Binh's chair asks
        // to take him down.
        tap(list.findViewById(R.id.btnSeatMC))
        tap(dialogButton(R.id.yesButton1))
        tap(chair(rv, 1))
        tap(dialogButton(R.id.yesButton1))
        // Only Binh leaves; Chi keeps chair3.
        assertEquals(null, seat(502, "chair2"))
        assertEquals("fb-chi", seat(502, "chair3"))
        // G3: the chair list slides away and the comments move up; a second tap brings it back.
        val comments = room.binding.rlListCommentView
        tap(list.findViewById(R.id.rlBtnShowChair))
        // 400 ms on the looper lets the slide finish. Hidden, the comments' top margin is dp_420;
        // shown again, it is dp_474 with the list back at translation 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(room.resources.getDimensionPixelSize(R.dimen.dp_420), (comments.layoutParams as ViewGroup.MarginLayoutParams).topMargin)
        assertFalse(list.findViewById<View>(R.id.rlListChairs).translationX == 0f)
        tap(list.findViewById(R.id.rlBtnShowChair))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(room.resources.getDimensionPixelSize(R.dimen.dp_474), (comments.layoutParams as ViewGroup.MarginLayoutParams).topMargin)
        assertEquals(0f, list.findViewById<View>(R.id.rlListChairs).translationX)
    }

    @Test
    fun theKaraMcTurnsTheMicOnAndOff() {
        // Record permission and a wired headset output with a 16-bit, 48 kHz stereo profile are
        // present before the room opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AudioManager::class.java)).setOutputDevices(listOf(
            AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).setProfiles(listOf(
                AudioProfileBuilder.newBuilder().setFormat(AudioFormat.ENCODING_PCM_16BIT).setSamplingRates(intArrayOf(48000))
                    .setChannelMasks(intArrayOf(AudioFormat.CHANNEL_OUT_STEREO)).setChannelIndexMasks(intArrayOf()).build()
            )).build()))
        val room = openKara()
        val mic = room.binding.footerView.findViewById<View>(R.id.rlMicroMC)
        // Binh is the MC: An's footer offers no MC mic.
        DatabaseTree.get().set("liveRooms/501/info/mcInfo", mapOf("facebookId" to "fb-binh", "name" to "Binh"))
        ExampleHost.idle()
        assertEquals(View.GONE, mic.visibility)
        // Clearing mcInfo frees the MC seat for An.
        DatabaseTree.get().set("liveRooms/501/info/mcInfo", null)
        ExampleHost.idle()
        tap(room.binding.bottomShowTimeView.findViewById(R.id.btnSeatMC))
        tap(dialogButton(R.id.yesButton1))
        assertEquals("fb-an", DatabaseTree.get().read("liveRooms/501/info/mcInfo/facebookId"))
        assertEquals(View.VISIBLE, mic.visibility)
        tap(mic)
        // Each tap on the mic flips info/isMC: true, then false.
        assertEquals(true, DatabaseTree.get().read("liveRooms/501/info/isMC"))
        tap(mic)
        assertEquals(false, DatabaseTree.get().read("liveRooms/501/info/isMC"))
    }
}
