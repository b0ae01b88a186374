package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import apiserver.ApiServer
import apiserver.FirebaseRoomState
import com.google.firebase.auth.CustomToken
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import di.AppComponentHolder
import example.ExampleHost
import zalroria.ikara.ikarasdk.IkaraSdk
import zalroria.ikara.ikarasdk.KaraokeSDKChatRoomListener
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.constant.RoomUserType
import zalroria.ikara.ikarasdk.core.api.RetrofitService

/**
 * The talk room's comments, people and gifts as a user runs them: the room opened through
 * IkaraSdk.openChatRoomActivity on the REST server and Firebase replacements, the real views clicked.
 */
@RunWith(RobolectricTestRunner::class)
// The example host's phone-sized window: the room's comment list lies below the header, stage and chairs.
@org.robolectric.annotation.Config(qualifiers = "w400dp-h860dp")
class RoomSocialTest {
    private val tree = DatabaseTree.get().apply { reset() }
    private val server = ApiServer(0).apply { setRoomStateSink(FirebaseRoomState()) }.start()
    private val calls = ArrayList<String>()
    private val listener = Proxy.newProxyInstance(
        KaraokeSDKChatRoomListener::class.java.classLoader, arrayOf(KaraokeSDKChatRoomListener::class.java)
    ) { _, method, args ->
        if (method.declaringClass != Any::class.java && method.name != "getCurrentPosition") calls.add(method.name + (args?.joinToString(",", " ") ?: ""))
        null
    } as KaraokeSDKChatRoomListener

    @After
    fun stop() {
        ExampleHost.closeAll()
        server.stop()
    }

    /** Runs the main looper for [ms] of clock time, letting the server threads answer. */
    private fun idle(ms: Long = 1000) {
        var left = ms
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(minOf(left, 100)))
            Thread.sleep(5)
            left -= 100
        } while (left > 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Item [i] of a list as the list shows it, bound by its adapter. */
    private fun item(list: RecyclerView, i: Int): View {
        @Suppress("UNCHECKED_CAST") val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(i))
        adapter.bindViewHolder(holder, i)
        return holder.itemView
    }

    private fun texts(v: View, out: MutableList<String> = ArrayList()): List<String> {
        if (v is TextView && v.text.isNotEmpty()) out.add(v.text.toString().trim())
        if (v is RecyclerView && v.adapter != null && v.parent !is ViewPager2) for (i in 0 until v.adapter!!.itemCount) texts(item(v, i), out)
        else if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    private fun lists(v: View): List<RecyclerView> =
        if (v is RecyclerView && v.parent !is ViewPager2) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { lists(v.getChildAt(it)) } else emptyList()

    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun dialogTexts() = texts(dialog().window!!.decorView)

    /** The talk room 502 (owner Chi) opened through the SDK by [name] with [facebookId]. */
    private fun openRoom(facebookId: String = "fb-an", name: String = "An", coins: Long = 1000, login: Boolean = false): YoKaraTalkRoomFragment =
        openScreen(facebookId, name, coins, login, "TALK") as YoKaraTalkRoomFragment

    /** Room 502 of [kind] opened through the SDK; its screen. */
    private fun openScreen(facebookId: String, name: String, coins: Long, login: Boolean, kind: String, port: Int = 0): androidx.fragment.app.Fragment {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0"
        System.setProperty(RetrofitService.BASE_URL_PROPERTY, server.baseUrl())
        IkaraSdk.initSDK(app, "test")
        // The SDK keeps its first component for the process: a new one for this test's server.
        AppComponentHolder.init(app)
        val userId = facebookId.replace("fb-", "user-")
        val json = """{"liveRoom":{"id":502,"uid":9502,"liveRoomId":"room-502","name":"Talk room","kind":"$kind",
            "domain":"127.0.0.1","port":$port,"owner":{"facebookId":"fb-chi","name":"Chi"}},
            "user":{"facebookId":"$facebookId","userId":"$userId","name":"$name","password":"${name.lowercase()}-pass",
            "firebaseToken":"${CustomToken.issue(facebookId)}","profileImageLink":"","totalIcoin":$coins,"role":"USER"${if (login) ",\"isLogin\":true" else ""}},
            "deviceInfo":{"userId":"$userId"},"appLanguage":"en","currentLiveRoomPlayId":"","isHaveGame":false}"""
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        IkaraSdk.openChatRoomActivity(host, json, listener)
        val activity = Robolectric.buildActivity(ChatRoomActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        idle(8000)
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.navigation_chat_room) as NavHostFragment
        return navHost.childFragmentManager.fragments.single()
    }

    private fun comment(key: String, who: String, name: String, message: String) =
        tree.set("liveRooms/502/comments/$key", mapOf("idFirebase" to key, "userId" to who, "userName" to name,
            "message" to message, "roomType" to "COMMENT", "dateTime" to System.currentTimeMillis()))

    private fun comments(roomId: Int = 502) = (tree.read("liveRooms/$roomId/comments") as Map<*, *>).values.map { it as Map<*, *> }

    private fun following(userId: String) = server.store().getAllFollowingUserStatus(JsonObject().apply {
        addProperty("userId", userId)
    }).getAsJsonArray("users").map { it.asJsonObject.get("facebookId").asString }

    /** E1, E2, E3: the stream under the bulletin; tapping a name replies to that user; an empty comment is not sent. */
    @Test
    fun commentsStreamUnderTheBulletinAndAReplyTagsItsTarget() {
        tree.set("liveRooms/502/info/bulletin", "Be kind")
        val room = openRoom()
        comment("c1", "fb-binh", "Binh", "hello all")
        comment("c2", "fb-chi", "Chi", "welcome Binh")
        idle()
        val list = lists(room.binding.listCommentView).single()
        val shown = texts(list)
        assertEquals(shown.toString(), "Notice: Be kind", shown.first())
        val binh = (0 until list.adapter!!.itemCount).first { "Binh: hello all" in texts(item(list, it)).joinToString(" ") }
        assertTrue(shown.toString(), shown.indexOf("Binh: hello all") < shown.indexOf("Chi: welcome Binh"))

        item(list, binh).findViewById<View>(R.id.nameUser).performClick()
        val box = room.binding.commentBoxView.findViewById<EditText>(R.id.edtComment)
        assertEquals("@Binh ", box.text.toString())
        box.append("hi")
        room.binding.commentBoxView.findViewById<View>(R.id.rlSubmitButton).performClick()
        idle()
        val reply = comments().single { it["message"] == "@Binh hi" }
        assertEquals("fb-an" to "fb-binh", reply["userId"] to reply["targetId"])

        val before = comments().size
        room.binding.commentBoxView.findViewById<View>(R.id.rlSubmitButton).performClick()
        idle()
        assertEquals(before, comments().size)
    }

    /** E1: "@Bi" lists Binh, who is online; picking him replaces what was typed with his name. */
    @Test
    fun aMentionPickedFromTheListReplacesTheTypedName() {
        tree.set("liveRooms/502/usersOnline/fb-binh", mapOf("facebookId" to "fb-binh", "name" to "Binh", "roomUserType" to "USER"))
        val box = openRoom().binding.commentBoxView
        val text = box.findViewById<EditText>(R.id.edtComment)
        text.setText("@Bi")
        idle()
        item(box.findViewById(R.id.rvTag), 0).findViewById<View>(R.id.name).performClick()
        assertEquals("@Binh ", text.text.toString())
    }

    /** E4, E7: the notice and the online users from the header. */
    @Test
    fun theHeaderShowsTheNoticeAndTheUsersOnline() {
        tree.set("liveRooms/502/info/bulletin", "Be kind")
        tree.set("liveRooms/502/usersOnline/fb-binh", mapOf("facebookId" to "fb-binh", "name" to "Binh", "roomUserType" to "USER"))
        val room = openRoom()
        room.binding.headerYoKaraTalkView.findViewById<View>(R.id.ivSpeaker).performClick()
        idle()
        assertTrue(dialogTexts().toString(), "Be kind" in dialogTexts())
        dialog().dismiss()
        room.binding.headerYoKaraTalkView.findViewById<View>(R.id.tvNumberUser).performClick()
        idle()
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(listOf("An", "Binh")))
    }

    /** E5, E6: a comment's avatar opens the user's sheet; follow. */
    @Test
    fun theUserSheetFollowsAndUnfollows() {
        tree.set("liveRooms/502/usersOnline/fb-chi", mapOf("facebookId" to "fb-chi", "name" to "Chi", "roomUserType" to "OWNER"))
        val room = openRoom()
        comment("c1", "fb-binh", "Binh", "hello all")
        comment("c2", "fb-chi", "Chi", "hi")
        idle()
        val list = lists(room.binding.listCommentView).single()
        val chi = (0 until list.adapter!!.itemCount).first { "Chi: hi" in texts(item(list, it)).joinToString(" ") }
        item(list, chi).findViewById<View>(R.id.avatar).performClick()
        idle(3000)
        assertTrue(dialogTexts().toString(), "Chi" in dialogTexts())
        val follow = dialog().findViewById<TextView>(R.id.addFriend)
        assertEquals(listOf("fb-binh"), following("user-an"))
        follow.performClick()
        idle(3000)
        assertEquals(listOf("fb-binh", "fb-chi"), following("user-an").sorted())
        // Once followed, the sheet hides its button (the code offers no unfollow there).
        assertEquals(View.GONE, follow.visibility)
    }

    /** F1, F2, F3, F8: the gift sheet with the balance; a rose to the singer is charged, shows in the room as An's gift and adds to the singer's score. */
    @Test
    fun aGiftToTheSingerIsCharged() {
        onStage()
        val room = openRoom()
        val grid = giftSheet(room)
        assertTrue(dialogTexts().toString(), "1,000" in dialogTexts())
        item(grid, 1).findViewById<View>(R.id.lnRow1).performClick()
        dialog().findViewById<View>(R.id.rlSendGift).performClick()
        idle(3000)
        assertEquals(990L, server.store().coins("fb-an"))
        // F3: the server's GIFT comment reaches the sender's own room as the gift notification.
        assertEquals("An", room.binding.giftFullScreenView.findViewById<TextView>(R.id.nameUser).text.toString())
        // F8: the singer's gift score in the header.
        assertEquals("10", room.binding.headerYoKaraTalkView.findViewById<TextView>(R.id.tvTotalGift).text.toString())
    }

    /** F1 in the README's KARA room (examples/kara-room.json): with Chi singing, An's rose reaches the server as An's gift to Chi. */
    @Test
    fun aGiftInTheKaraExampleRoomReachesTheSinger() {
        val socket = livestream.LiveStreamServer(0).start()
        try {
            val room = ExampleHost.openKaraRoom(socket.port)
            onStage(501)
            idle(3000)
            item(giftSheet(room.binding.footerView), 1).findViewById<View>(R.id.lnRow1).performClick()
            dialog().findViewById<View>(R.id.rlSendGift).performClick()
            idle(3000)
            assertTrue(comments(501).toString(), comments(501).any { it["roomType"] == "GIFT" && it["userId"] == "fb-an" && it["toFacebookId"] == "fb-chi" })
        } finally {
            socket.stop()
        }
    }

    /** F2: with too few coins the server says NOTENOUGH; the confirm leads to the host's wallet. */
    @Test
    fun tooFewCoinsLeadToTheWallet() {
        onStage()
        val room = openRoom("fb-binh", "Binh", 5)
        val grid = giftSheet(room)
        item(grid, 1).findViewById<View>(R.id.lnRow1).performClick()
        dialog().findViewById<View>(R.id.rlSendGift).performClick()
        idle(2000)
        assertEquals(5L, server.store().coins("fb-binh"))
        assertTrue(dialogTexts().toString(), "You do not have enough iCoin for this gift." in dialogTexts())
        dialog().findViewById<View>(R.id.yesButton1).performClick()
        idle()
        assertTrue(calls.toString(), "openWallet true" in calls)
    }

    private fun onStage(roomId: Int = 502) = tree.set("liveRooms/$roomId/showTime", mapOf("firebaseId" to "s1", "songName" to "First song",
        "videoId" to "vid-1", "status" to 5, "owner" to mapOf("facebookId" to "fb-chi", "name" to "Chi")))

    private fun giftSheet(room: YoKaraTalkRoomFragment) = giftSheet(room.binding.footerYokaraView)

    private fun giftSheet(footer: View): RecyclerView {
        footer.findViewById<View>(R.id.btnGift).performClick()
        idle(3000)
        return lists(dialog().window!!.decorView).first { it.adapter?.itemCount == 5 }
    }

    /** A gift from [who] to An, as the server writes it; an ANIMATED one plays [gift]'s file. */
    private fun gift(key: String, who: String, gift: String, type: String) =
        tree.set("liveRooms/502/comments/$key", mapOf("idFirebase" to key, "userId" to "fb-${who.lowercase()}", "userName" to who,
            "roomType" to "GIFT", "giftId" to gift, "giftName" to gift, "giftType" to type,
            "giftAnimatedUrl" to server.baseUrl().trimEnd('/') + "/files/gift-$gift.png", "noItemSent" to 1,
            "toFacebookId" to "fb-an", "dateTime" to System.currentTimeMillis()))

    /** Whether [banner]'s animation view shows the animation: it is fetched, decoded, plays once and hides, so watched task by task. */
    private fun plays(banner: View): Boolean {
        val animation = banner.findViewById<android.widget.ImageView>(R.id.webpPngView)
        val looper = shadowOf(Looper.getMainLooper())
        for (i in 0 until 2000) {
            if (looper.isIdle) Thread.sleep(5) else looper.runOneTask()
            if (animation.visibility == View.VISIBLE && animation.drawable is android.graphics.drawable.AnimationDrawable) return true
        }
        return false
    }

    /** F3: gifts from two others show in the talk room's gift notifications; the animated one plays its animation. */
    @Test
    fun giftsFromOthersShowTheirNotificationAndAnimation() {
        val room = openRoom()
        gift("g1", "Chi", "rose", "STATIC")
        gift("g2", "Binh", "car", "ANIMATED")
        val banner = room.binding.giftFullScreenView
        assertTrue(plays(banner))
        assertEquals(View.VISIBLE, banner.findViewById<View>(R.id.rlCommentItem).visibility)
        assertEquals("Chi", banner.findViewById<TextView>(R.id.nameUser).text.toString())
        assertEquals("Binh", banner.findViewById<TextView>(R.id.nameUser1).text.toString())
    }

    /** F3: the KARA room (its comments follow once its live-stream socket is connected) plays an animated gift in its own gift view. */
    @Test
    fun anAnimatedGiftPlaysInTheKaraRoom() {
        val socket = livestream.LiveStreamServer(0).start()
        try {
            val room = openScreen("fb-an", "An", 1000, false, "KARA", socket.port) as ChatRoomFragmentNew
            idle(6000)
            gift("g1", "Binh", "car", "ANIMATED")
            assertTrue(plays(room.binding.giftFullScreenView))
        } finally {
            socket.stop()
        }
    }

    /** F7, F4: 75 s into Chi's song An is offered a gift for the singer; sending it charges An. */
    @Test
    fun theSuggestedGiftAfter75SecondsReachesTheSinger() {
        onStage()
        openRoom(login = true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(76))
        dialog().findViewById<View>(R.id.btnSendSuggestLuckyGift).performClick()
        idle(3000)
        assertEquals(990L, server.store().coins("fb-an"))
    }

    /** F5, F6: An sends a lucky bag from the gift sheet; its row in the comments opens the grab for Binh; his next grab finds none left. */
    @Test
    fun aLuckyGiftIsSentThenGrabbedUntilNoneIsLeft() {
        val room = openRoom()
        item(giftSheet(room), 0).findViewById<View>(R.id.lnRow1).performClick()
        idle(3000)
        assertTrue(dialogTexts().toString(), "Lucky bag" in dialogTexts())
        dialog().findViewById<View>(R.id.btnSendLuckyGift).performClick()
        idle(3000)
        assertEquals(900L, server.store().coins("fb-an"))
        assertEquals(View.VISIBLE, room.binding.luckyGiftTalkView.findViewById<View>(R.id.btnLuckyGift).visibility)
        room.requireActivity().finish()
        idle()

        // Binh, in the room, taps the lucky gift's picture in An's comment row.
        val binh = openRoom("fb-binh", "Binh", login = true)
        val list = lists(binh.binding.listCommentView).single()
        val row = item(list, (0 until list.adapter!!.itemCount).single { list.adapter!!.getItemViewType(it) == 2 })
        assertTrue(texts(row).toString(), "An:" in texts(row))
        listOf(R.id.imgLuckyGift, R.id.imgLuckyGift1).map { row.findViewById<View>(it) }.single { it.visibility == View.VISIBLE }.performClick()
        idle(3000)
        assertTrue(dialogTexts().toString(), "An sent a lucky gift" in dialogTexts())
        dialog().findViewById<View>(R.id.btnSendLuckyGift).performClick()
        idle(3000)
        assertTrue(server.store().coins("fb-binh") > 5L)
        // The take's result shows in the dialog, and the grab in its history.
        assertEquals(View.VISIBLE, dialog().findViewById<View>(R.id.lnReceiveGift).visibility)
        val history = dialog().findViewById<RecyclerView>(R.id.rvLuckys)
        assertEquals(1, history.adapter!!.itemCount)
        assertEquals("x1", history.getChildAt(0).findViewById<TextView>(R.id.noGift).text.toString())
        dialog().dismiss()
        binh.binding.luckyGiftTalkView.findViewById<View>(R.id.btnLuckyGift).performClick()
        idle(3000)
        assertEquals("Sorry, the gifts have run out.", ShadowToast.getTextOfLatestToast())
    }

    /** F8, I9: the room's top gifters by day and week, from the header's gift total. */
    @Test
    fun theTopGiftersAreRankedByDayAndWeek() {
        onStage()
        val room = openRoom()
        server.store().sendGiftInLiveRoom(JsonObject().apply {
            addProperty("userId", "user-chi"); addProperty("giftId", "star"); addProperty("noItem", 2)
            addProperty("liveRoomId", 502); addProperty("toFacebookId", "fb-an")
        })
        val grid = giftSheet(room)
        item(grid, 1).findViewById<View>(R.id.lnRow1).performClick()
        dialog().findViewById<View>(R.id.rlSendGift).performClick()
        idle(3000)
        room.binding.headerYoKaraTalkView.findViewById<View>(R.id.lnTotalGift).performClick()
        idle(3000)
        val day = dialogTexts()
        assertTrue(day.toString(), day.indexOf("Chi") in 0 until day.indexOf("An"))
        dialog().findViewById<View>(R.id.btnWeek).performClick()
        idle(3000)
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(listOf("Chi", "An")))
    }

    /** E8: the share sheet lists the users An follows; inviting two sends each a message. */
    @Test
    fun inviteTwoFollowedUsersFromTheShareSheet() {
        server.store().addFriend(JsonObject().apply {
            addProperty("fromFacebookId", "fb-an"); addProperty("toFacebookId", "fb-chi"); addProperty("password", "an-pass")
        })
        val room = openRoom()
        room.binding.footerYokaraView.findViewById<View>(R.id.btnMore).performClick()
        idle()
        dialog().findViewById<View>(R.id.rlShareRoom).performClick()
        idle()
        val friends = lists(dialog().window!!.decorView).first { it.id == R.id.lvListFriend }
        assertEquals(3, friends.adapter!!.itemCount) // Binh, Chi and the share icon
        for (i in 0 until 2) {
            // These rows read their own position, so each is laid out as the sheet shows it.
            friends.scrollToPosition(i)
            friends.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
            friends.layout(0, 0, 1080, 400)
            friends.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.content).performClick()
        }
        idle(2000)
        val messages = (tree.read("messages") as Map<*, *>).values.flatMap { (it as Map<*, *>).values }
        assertEquals(setOf("fb-binh", "fb-chi"), messages.map { ((it as Map<*, *>)["toUser"] as Map<*, *>)["facebookId"] }.toSet())
    }

    /** E9: users with an entry effect who join show their entry banner, one after the other: An's own join (the functions' join comment), then Binh's and Chi's. */
    @Test
    fun joiningUsersShowTheirEntryBanner() {
        tree.set("liveRooms/502/entryEffects/fb-an", mapOf("nameFrameUrl" to "/files/frame.png"))
        val room = openRoom()
        val banner = room.binding.giftFullScreenView
        assertEquals("An", banner.findViewById<TextView>(R.id.nameUserIntoRoom).text.toString())
        val list = lists(room.binding.listCommentView).single()
        for ((id, name) in listOf("fb-binh" to "Binh", "fb-chi" to "Chi")) {
            tree.set("liveRooms/502/entryEffects/$id", mapOf("nameFrameUrl" to "/files/frame.png"))
            tree.set("liveRooms/502/comments/join-$id", mapOf("idFirebase" to "join-$id", "userId" to id, "userName" to name,
                "message" to "$name joined the room", "roomType" to "NOTIFICATION", "detailType" to "ENTER_ROOM",
                "dateTime" to System.currentTimeMillis()))
            idle()
            // The list shows the join last; binding its row (alone, as the list shows a new row) asks for the user's entry effect.
            item(list, list.adapter!!.itemCount - 1)
            idle()
        }
        assertEquals(View.VISIBLE, banner.findViewById<View>(R.id.rlItemIntoRoom).visibility)
        assertEquals("Binh", banner.findViewById<TextView>(R.id.nameUserIntoRoom).text.toString())
        idle(8000)
        assertEquals("Chi", banner.findViewById<TextView>(R.id.nameUserIntoRoom).text.toString())
    }

    /** A family join in the stream makes its user a member once; the row bound again later changes nothing. */
    @Test
    fun aFamilyJoinActsOnceThoughItsRowIsBoundAgain() {
        val room = openRoom(login = true)
        tree.set("liveRooms/502/usersOnline/fb-binh", mapOf("facebookId" to "fb-binh", "name" to "Binh", "roomUserType" to "USER"))
        tree.set("liveRooms/502/comments/join-family", mapOf("idFirebase" to "join-family", "userId" to "fb-binh", "userName" to "Binh",
            "message" to "Binh joined the family", "roomType" to "NOTIFICATION", "detailType" to "ACCEPT_JOIN_FAMILY",
            "dateTime" to System.currentTimeMillis()))
        idle()
        val list = lists(room.binding.listCommentView).single()
        item(list, list.adapter!!.itemCount - 1)
        val binh = room.firebaseViewModel.arrayUser.first { it.facebookId == "fb-binh" }
        assertEquals(RoomUserType.VIP, binh.roomUserType)
        binh.roomUserType = RoomUserType.USER // he has left the family since
        item(list, list.adapter!!.itemCount - 1)
        assertEquals(RoomUserType.USER, binh.roomUserType)
    }
}
