package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.DatabaseTree
import com.google.gson.JsonObject
import example.ExampleHost
import example.ExampleHost.Companion.closeDialogs
import example.ExampleHost.Companion.dialog
import example.ExampleHost.Companion.tap
import livestream.LiveStreamServer
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import zalroria.ikara.ikarasdk.R

/** The live rooms on the example host's 400x860 dp window: each control a room job starts from can be seen and tapped. */
@RunWith(RobolectricTestRunner::class)
// As the example host draws them: texts take their real widths.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h860dp")
class RoomLayoutTest {
    private val stream = LiveStreamServer(0).start()

    @After
    fun stop() {
        ExampleHost.closeAll()
        stream.stop()
    }

    private fun open(json: String): ChatRoomFragment2 = ExampleHost.roomFragment(ExampleHost.open("openChatRoomActivity", json)!!)

    /** The example's user signed in, on this test's live-stream port. */
    private fun loggedIn(example: String): String = ExampleHost.loggedIn(example, stream.port)

    /** Chi sends a lucky gift into the room. */
    private fun luckyGiftFromChi(liveRoomId: String) = ExampleHost.server!!.store().sendLuckyGift(JsonObject().apply {
        addProperty("userId", "user-chi"); addProperty("luckyGiftId", "lucky-small"); addProperty("targetId", liveRoomId)
    })

    @Test
    fun theTalkRoomShowsItsHeaderStageChairsCommentsAndFooter() {
        val fragment = open(loggedIn("talk-room"))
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
        ExampleHost.assertReachable(room, R.id.tvCurrentPosition, R.id.imgCircleSinger, R.id.nameSinger, R.id.rvChair, R.id.lvComment, R.id.btnGift)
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

    /** A comment, both lucky-gift dialogs (the gift taken shown), the share sheet's friend and the own turn, in the talk room. */
    @Test
    fun theTalkRoomsCommentsAndDialogsCanBeReadAndTapped() {
        val room = open(loggedIn("talk-room")).requireView()
        // Once the room has joined, the comments written after show.
        RoomHost.idle(3000)
        DatabaseTree.get().set("liveRooms/502/comments/c1", mapOf("idFirebase" to "c1", "userId" to "fb-binh", "userName" to "Binh",
            "message" to "hello all", "roomType" to "COMMENT", "dateTime" to System.currentTimeMillis()))
        val list = room.findViewById<ViewGroup>(R.id.lvComment)
        fun row() = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.nameUser)?.text?.contains("hello all") == true }
        ExampleHost.waitFor("Binh's comment in the list") { RoomHost.idle(100); row() != null }
        ExampleHost.assertReachable(row()!!, R.id.nameUser)

        // The lucky bag, first on the gift sheet, and a grab from the one Chi sends.
        tap(room.findViewById(R.id.btnGift))
        tap(dialog().findViewById(R.id.lnRow1))
        RoomHost.idle(2000)
        ExampleHost.assertReachable(dialog(), R.id.viewPager, R.id.btnSendLuckyGift)
        closeDialogs()
        luckyGiftFromChi("room-502")
        RoomHost.idle(2000)
        tap(room.findViewById(R.id.btnLuckyGift))
        RoomHost.idle(2000)
        ExampleHost.assertReachable(dialog(), R.id.btnSendLuckyGift, R.id.btnClose)
        tap(dialog().findViewById(R.id.btnSendLuckyGift))
        RoomHost.idle(2000)
        ExampleHost.assertReachable(dialog(), R.id.lnReceiveGift, R.id.imgGiftGive, R.id.rvLuckys, R.id.lnClose)
        closeDialogs()

        // Binh, whom An follows, first on the share sheet.
        tap(room.findViewById(R.id.btnMore))
        tap(dialog().findViewById(R.id.rlShareRoom))
        RoomHost.idle(1000)
        ExampleHost.assertReachable(dialog(), R.id.lnHeader, R.id.content)
        // Its last cell opens the invite sheet: a search field over the friends, each with its Invite.
        val friends = dialog().findViewById<RecyclerView>(R.id.lvListFriend)
        tap(friends.getChildAt(friends.childCount - 1).findViewById(R.id.content))
        ExampleHost.assertReachable(dialog(), R.id.lnHeader, R.id.edtInput, R.id.rlInvite)
        closeDialogs()

        val song = mapOf("firebaseId" to "s1", "_id" to 1, "songName" to "First song", "dateTime" to 1,
            "owner" to mapOf("facebookId" to "fb-an", "name" to "An"))
        DatabaseTree.get().set("liveRooms/502/songs/s1", song)
        DatabaseTree.get().set("liveRooms/502/showTime", song + ("status" to 4))
        RoomHost.idle(1500)
        ExampleHost.assertReachable(dialog(), R.id.noButton, R.id.yesButton)
    }

    @Test
    fun theKaraRoomShowsItsHeaderCommentsAndFooter() {
        val room = open(loggedIn("kara-room")).requireView()
        ExampleHost.assertReachable(room, R.id.lnBackRoom, R.id.lnNumberUser, R.id.lnTotalGift, R.id.wifiStatusIcon, R.id.btnChoiceSong,
            R.id.rvChair, R.id.lvComment, R.id.btnSeatMC, R.id.btnOrderSong, R.id.btnListSongs, R.id.tvComment, R.id.btnGift, R.id.btnMore)
        // A lucky gift in the room, and the notice from the header.
        luckyGiftFromChi("room-501")
        RoomHost.idle(2000)
        ExampleHost.assertReachable(room, R.id.btnLuckyGift, R.id.ivSpeaker)
        tap(room.findViewById(R.id.ivSpeaker))
        ExampleHost.assertReachable(dialog(), R.id.tvNotiRoom1, R.id.rlNotiRoom)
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
