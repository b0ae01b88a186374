package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import android.view.View
import java.io.File
import com.google.firebase.database.DatabaseTree
import example.ExampleHost
import example.ExampleHost.Companion.tap
import livestream.LiveStreamServer
import org.junit.After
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

    private fun dialog(): View = ShadowDialog.getShownDialogs().last { it.isShowing }.window!!.decorView

    private fun open(json: String): ChatRoomFragment2 = ExampleHost.roomFragment(ExampleHost.open("openChatRoomActivity", json)!!)

    @Test
    fun theTalkRoomShowsItsHeaderStageChairsCommentsAndFooter() {
        // The example's user, signed in (the chair toggle asks for it).
        val json = File.createTempFile("talk-room", ".json")
        json.writeText(File("examples/talk-room.json").readText().replace("\"role\": \"USER\"", "\"role\": \"USER\", \"isLogin\": true"))
        val fragment = open(json.path)
        val room = fragment.requireView()
        ExampleHost.assertReachable(room, R.id.lnBackRoom, R.id.lnInfoRoomName, R.id.lnNumberUser, R.id.lnTotalGift, R.id.ivSpeaker,
            R.id.rltSwitchRoom, R.id.btnChoiceSong, R.id.imgNoSinger, R.id.rvChair, R.id.btnSeatMC, R.id.rlBtnShowChair,
            R.id.lvComment, R.id.tvComment, R.id.btnGift, R.id.btnMore, R.id.btnListSongs, R.id.giftFullScreenView)
        // Binh sings: his clock, his place on the stage.
        val song = mapOf("firebaseId" to "s2", "_id" to 2, "songName" to "Second song", "dateTime" to 2,
            "owner" to mapOf("facebookId" to "fb-binh", "name" to "Binh"))
        DatabaseTree.get().set("liveRooms/502/songs/s2", song)
        DatabaseTree.get().set("liveRooms/502/showTime", song + mapOf("status" to 5, "dateTimeUpdatePosition" to System.currentTimeMillis()))
        Thread.sleep(1100)
        ExampleHost.assertReachable(room, R.id.tvCurrentPosition, R.id.imgCircleSinger, R.id.rvChair, R.id.lvComment, R.id.btnGift)
        tap(room.findViewById(R.id.tvComment))
        ExampleHost.assertReachable(room, R.id.edtComment, R.id.rlSubmitButton, R.id.btnGift)
        tap(room.findViewById(R.id.rlBtnShowChair))
        ExampleHost.assertReachable(room, R.id.rlBtnShowChair, R.id.lvComment)
        tap(room.findViewById(R.id.btnGift))
        ExampleHost.assertReachable(dialog(), R.id.rlSendGift, R.id.lnRow1, R.id.rlXu)
        ShadowDialog.getLatestDialog().dismiss()
        tap(room.findViewById(R.id.btnMore))
        ExampleHost.assertReachable(dialog(), R.id.rlShareRoom, R.id.rlZoOutRoom)
        ShadowDialog.getLatestDialog().dismiss()
        fragment.onClickEffect()
        RoomHost.idle(300)
        ExampleHost.assertReachable(dialog(), R.id.rlToneMinus, R.id.rlTonePlus, R.id.rcvPresetEffect, R.id.swEarBack)
    }

    @Test
    fun theKaraRoomShowsItsHeaderCommentsAndFooter() {
        val room = ExampleHost.openKaraRoom(stream.port).requireView()
        ExampleHost.assertReachable(room, R.id.lnBackRoom, R.id.lnNumberUser, R.id.lnTotalGift, R.id.wifiStatusIcon, R.id.btnChoiceSong,
            R.id.rvChair, R.id.lvComment, R.id.btnSeatMC, R.id.btnOrderSong, R.id.btnListSongs, R.id.tvComment, R.id.btnGift, R.id.btnMore)
    }

    @Test
    fun theGameRoomShowsItsHeaderCommentsAndFooter() {
        val room = open("examples/game-room.json").requireView()
        ExampleHost.assertReachable(room, R.id.lnBackRoom, R.id.lvComment, R.id.tvComment, R.id.btnMore, R.id.btnZoomOutMessage)
        tap(room.findViewById(R.id.btnZoomOutMessage))
        ExampleHost.assertReachable(room, R.id.commentViewList, R.id.btnMoreMessage, R.id.tvComment)
    }

    @Test
    fun thePinScreenShowsItsPinAndClose() {
        val screen = ExampleHost.open("openChatRoomActivity", "examples/private-room-member.json")!!
        ExampleHost.assertReachable(screen.window.decorView, R.id.pinView, R.id.rlClosePassword)
    }
}
