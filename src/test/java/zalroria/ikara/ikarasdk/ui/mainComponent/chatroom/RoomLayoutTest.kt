package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import android.graphics.Rect
import android.view.View
import java.io.File
import com.google.firebase.database.DatabaseTree
import example.ExampleHost
import example.ExampleHost.Companion.tap
import livestream.LiveStreamServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import zalroria.ikara.ikarasdk.R

/** The live rooms on the example host's 400x860 dp window: each control a room job starts from can be seen and tapped. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h860dp")
class RoomLayoutTest {
    private val stream = LiveStreamServer(0).start()

    @After
    fun stop() {
        ExampleHost.closeAll()
        stream.stop()
    }

    /** Each view of those ids under [root] is shown within the window at 24 dp or more each way; else its name and rect. */
    private fun assertReachable(root: View, vararg ids: Int) {
        ExampleHost.idle()
        val min = 24 * root.resources.displayMetrics.density
        val missed = ids.toList().mapNotNull { id ->
            val view = root.findViewById<View>(id)
            val rect = Rect()
            val seen = view != null && view.isShown && view.getGlobalVisibleRect(rect)
            if (seen && rect.width() >= min && rect.height() >= min) null
            else "${root.resources.getResourceEntryName(id)} ${if (view?.isShown == true) rect.toShortString() else "not shown"}"
        }
        assertEquals(emptyList<String>(), missed)
    }

    private fun dialog(): View = ShadowDialog.getShownDialogs().last { it.isShowing }.window!!.decorView

    private fun open(json: String): ChatRoomFragment2 = ExampleHost.roomFragment(ExampleHost.open("openChatRoomActivity", json)!!)

    @Test
    fun theTalkRoomShowsItsHeaderStageChairsCommentsAndFooter() {
        // The example's user, signed in (the chair toggle asks for it).
        val json = File.createTempFile("talk-room", ".json")
        json.writeText(File("examples/talk-room.json").readText().replace("\"role\": \"USER\"", "\"role\": \"USER\", \"isLogin\": true"))
        val fragment = open(json.path)
        val room = fragment.requireView()
        assertReachable(room, R.id.lnBackRoom, R.id.lnInfoRoomName, R.id.lnNumberUser, R.id.lnTotalGift, R.id.ivSpeaker,
            R.id.rltSwitchRoom, R.id.btnChoiceSong, R.id.imgNoSinger, R.id.rvChair, R.id.btnSeatMC, R.id.rlBtnShowChair,
            R.id.lvComment, R.id.tvComment, R.id.btnGift, R.id.btnMore, R.id.btnListSongs, R.id.giftFullScreenView)
        // Binh sings: his clock, his place on the stage.
        val song = mapOf("firebaseId" to "s2", "_id" to 2, "songName" to "Second song", "dateTime" to 2,
            "owner" to mapOf("facebookId" to "fb-binh", "name" to "Binh"))
        DatabaseTree.get().set("liveRooms/502/songs/s2", song)
        DatabaseTree.get().set("liveRooms/502/showTime", song + mapOf("status" to 5, "dateTimeUpdatePosition" to System.currentTimeMillis()))
        Thread.sleep(1100)
        assertReachable(room, R.id.tvCurrentPosition, R.id.imgCircleSinger, R.id.rvChair, R.id.lvComment, R.id.btnGift)
        tap(room.findViewById(R.id.tvComment))
        assertReachable(room, R.id.edtComment, R.id.rlSubmitButton, R.id.btnGift)
        tap(room.findViewById(R.id.rlBtnShowChair))
        assertReachable(room, R.id.rlBtnShowChair, R.id.lvComment)
        tap(room.findViewById(R.id.btnGift))
        assertReachable(dialog(), R.id.rlSendGift, R.id.lnRow1, R.id.rlXu)
        ShadowDialog.getLatestDialog().dismiss()
        tap(room.findViewById(R.id.btnMore))
        assertReachable(dialog(), R.id.rlShareRoom, R.id.rlZoOutRoom)
        ShadowDialog.getLatestDialog().dismiss()
        fragment.onClickEffect()
        RoomHost.idle(300)
        assertReachable(dialog(), R.id.rlToneMinus, R.id.rlTonePlus, R.id.rcvPresetEffect, R.id.swEarBack)
    }

    @Test
    fun theKaraRoomShowsItsHeaderCommentsAndFooter() {
        val room = ExampleHost.openKaraRoom(stream.port).requireView()
        assertReachable(room, R.id.lnBackRoom, R.id.lnNumberUser, R.id.lnTotalGift, R.id.wifiStatusIcon, R.id.btnChoiceSong,
            R.id.rvChair, R.id.lvComment, R.id.btnSeatMC, R.id.btnOrderSong, R.id.btnListSongs, R.id.tvComment, R.id.btnGift, R.id.btnMore)
    }

    @Test
    fun theGameRoomShowsItsHeaderCommentsAndFooter() {
        val room = open("examples/game-room.json").requireView()
        assertReachable(room, R.id.lnBackRoom, R.id.lvComment, R.id.tvComment, R.id.btnMore, R.id.btnZoomOutMessage)
        tap(room.findViewById(R.id.btnZoomOutMessage))
        assertReachable(room, R.id.commentViewList, R.id.btnMoreMessage, R.id.tvComment)
    }

    @Test
    fun thePinScreenShowsItsPinAndClose() {
        val screen = ExampleHost.open("openChatRoomActivity", "examples/private-room-member.json")!!
        assertReachable(screen.window.decorView, R.id.pinView, R.id.rlClosePassword)
    }
}
