/*
 * Exercises room moderation through the room's own sheets and dialogs, then checks the Firebase
 * tree and the toasts. RoomHost starts an ApiServer on a free port whose room state feeds
 * DatabaseTree, points the SDK's base-URL property at it, and initialises the SDK. Its open method
 * builds the JSON the host app passes, lets IkaraSdk pick the activity, launches that activity and
 * idles. Tests mark users online, open a user's sheet, click rows in the newest showing dialog,
 * and read back admins, vips, blocks or info/kind. stop must run after every test: it ends the
 * rooms, stops the server and restores the property.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import apiserver.ApiServer
import apiserver.FirebaseRoomState
import com.google.firebase.auth.CustomToken
import com.google.firebase.database.DatabaseTree
import com.google.gson.JsonParser
import di.AppComponentHolder
import example.ExampleHost
import java.lang.reflect.Proxy
import java.time.Duration
import model.User
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import zalroria.ikara.ikarasdk.IkaraSdk
import zalroria.ikara.ikarasdk.KaraokeSDKChatRoomListener
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.constant.RoomUserType
import zalroria.ikara.ikarasdk.core.api.RetrofitService

/**
 * Opens a room as the host app does (IkaraSdk.openChatRoomActivity, then the activity it asked for) against
 * the REST server replacement joined to the Firebase replacement, and records the host listener's calls.
 */
class RoomHost {
    /**
     * The shared tree is reset before the server starts, so each RoomHost begins empty; port 0
     * lets the server take a free port, which baseUrl() then reports.
     */
    val server: ApiServer = ApiServer(0).also { DatabaseTree.get().reset(); it.setRoomStateSink(FirebaseRoomState()) }.start()
    /**
     * Listener calls in order, as a name plus a bracketed argument list, e.g. "onHide(503,true)".
     */
    val calls = ArrayList<String>()
    lateinit var host: Activity
    /**
     * Only room activities are kept here, not the host activity; stop tears each of them down.
     */
    private val opened = ArrayList<ActivityController<out Activity>>()

    /**
     * This is read before init overwrites the property, so stop can put back the earlier URL or
     * clear the property when there was none.
     */
    private val baseUrl = System.getProperty(RetrofitService.BASE_URL_PROPERTY)

    init {
        // Frames come only as the test's clock moves.
        ShadowChoreographer.setPaused(true)
        // This is set before IkaraSdk.initSDK and AppComponentHolder.init run; stop re-inits
        // AppComponentHolder after restoring it.
        System.setProperty(RetrofitService.BASE_URL_PROPERTY, server.baseUrl())
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0"
        IkaraSdk.initSDK(app, "test")
        AppComponentHolder.init(app)
    }

    /** The room of the JSON's liveRoom for its user (signed in with a token from this machine). */
    fun open(roomId: Long, uid: Int, kind: String, owner: String, viewer: String, extra: String = "", level: Int = 5): Activity {
        // extra is pasted straight after the owner object, so it must begin with a comma, as
        // family does. deviceInfo's userId swaps "fb-" for "user-": fb-chi becomes user-chi, the
        // id the server store calls use.
        val json = """{"liveRoom":{"id":$roomId,"uid":$uid,"kind":"$kind","name":"Room $roomId","domain":"127.0.0.1","port":0,"owner":{"facebookId":"$owner"}$extra},
            "user":{"facebookId":"$viewer","name":"$viewer","level":$level,"firebaseToken":"${CustomToken.issue(viewer)}",
            "clickedNew":[{"name":"GAME","level":3},{"name":"ZODIACGAME","level":5}]},
            "deviceInfo":{"userId":"${viewer.replace("fb-", "user-")}"},"tokenWebView":"web-token","appLanguage":"en",
            "currentLiveRoomPlayId":"","isHaveGame":false}"""
        // This is the activity the SDK starts the room from; Robolectric records the intent
        // instead of launching it, so the intent is read back below.
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A dynamic proxy answers every listener method. It records the name with each argument: a
        // User as its facebookId, a LiveRoom as its id, anything else by toString. Object's
        // methods and getCurrentPosition are left out.
        val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(KaraokeSDKChatRoomListener::class.java)) { _, m, a ->
            if (m.declaringClass != Any::class.java && m.name != "getCurrentPosition") calls.add(m.name + (a?.joinToString(",", "(", ")") { (it as? User)?.facebookId ?: (it as? model.LiveRoom)?.id?.toString() ?: it.toString() } ?: ""))
            null
        } as KaraokeSDKChatRoomListener
        IkaraSdk.openChatRoomActivity(host, json, listener)
        // If the SDK started nothing, this is null and the !! on its component fails the test.
        val intent = shadowOf(host).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // The room class named by the intent is built and set up, and kept in opened for stop.
        val room = Robolectric.buildActivity(type, intent).also { opened += it }.setup().get()
        // 2.5 s of idling lets the room's startup work run before the test acts.
        idle(2500)
        return room
    }

    fun fragment(room: Activity): ChatRoomFragment2 = ExampleHost.roomFragment(room)

    /**
     * Each pair writes a usersOnline entry whose facebookId and name are both the id. Calling
     * again for the same id overwrites it, which is how tests turn USER into ADMIN or VIP.
     */
    fun online(roomId: Long, vararg users: Pair<String, String>) = users.forEach { (id, type) ->
        DatabaseTree.get().set("liveRooms/$roomId/usersOnline/$id", mapOf("facebookId" to id, "name" to id, "roomUserType" to type))
    }

    /** The view of that id in the newest dialog showing that has one. */
    fun dialogView(id: Int): View = ShadowDialog.getShownDialogs().reversed().filter { it.isShowing }.firstNotNullOf { it.findViewById<View>(id) }


    /**
     * The 700 ms idle after the click lets the dialog's action and any server reply land before
     * the next step.
     */
    fun click(id: Int) {
        dialogView(id).performClick()
        idle(700)
    }

    /** Opens the user sheet of facebookId as a tap on that user does. */
    fun sheet(fragment: ChatRoomFragment2, facebookId: String) {
        // The fragment gets a User carrying only the facebookId; 900 ms lets the sheet show.
        fragment.onShowUserInfo(User(facebookId = facebookId))
        idle(900)
    }

    /** Stops this server and gives the SDK back the base URL it had (the example host's server keeps one per run). */
    fun stop() {
        // The rooms opened end as leaving them does, so nothing of theirs runs on into the next test.
        opened.forEach { it.pause().stop().destroy() }
        server.stop()
        // A null saved URL means none was set, so the property is cleared rather than set.
        if (baseUrl == null) System.clearProperty(RetrofitService.BASE_URL_PROPERTY)
        else System.setProperty(RetrofitService.BASE_URL_PROPERTY, baseUrl)
        // Re-initialised after the restore, so later tests use the restored URL.
        AppComponentHolder.init(RuntimeEnvironment.getApplication())
    }

    companion object {
        /**
         * The loop runs on wall time. Each step moves the main looper 10 ms and then sleeps 10 ms,
         * so server and Firebase threads get real time while due main-looper tasks run. idle(500)
         * makes about 50 steps, and the looper advances no more than the wall clock.
         */
        fun idle(ms: Long = 500) {
            val end = System.currentTimeMillis() + ms
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
                Thread.sleep(10)
            }
        }
    }
}

/** I1–I8: what the owner, admins and members may do to others in a room, and the server's answers. */
@RunWith(RobolectricTestRunner::class)
class RoomModerationTest {
    /**
     * Built as a field, so JUnit's fresh instance per test gives each test its own server and a
     * reset tree.
     */
    private val host = RoomHost()
    /**
     * A JSON fragment that starts with a comma, for open's extra. Family id 1 is owned by fb-an,
     * which is why the host sees openRoomFamilyDetail(1).
     */
    private val family = ""","family":{"id":1,"name":"Family","owner":{"facebookId":"fb-an"}}"""

    @After
    fun stop() = host.stop()

    /**
     * A node with children comes back as a map keyed by child name, e.g. admins gives
     * {fb-an=true}; an absent path gives null.
     */
    private fun tree(path: String) = DatabaseTree.get().read(path)

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The sheet of who, its more menu, the row, and yes in the confirm dialog. */
    private fun act(fragment: ChatRoomFragment2, who: String, row: Int) {
        // Each click idles 700 ms, so the sheet, the more menu, the row and the confirm run
        // strictly in turn.
        host.sheet(fragment, who)
        host.click(R.id.btnMore)
        host.click(row)
        host.click(R.id.yesButton1)
    }

    /** The admin row confirmed for Binh, then for Chi: each shows one toast, [result], and not the earlier one's again. */
    private fun adminRowInTurn(fragment: ChatRoomFragment2, result: String) {
        // The toast count is taken before each act. If an earlier toast showed again, the
        // difference would be 2 and fail, and the message names the user it failed on.
        for (who in listOf("fb-binh", "fb-chi")) {
            val before = ShadowToast.shownToastCount()
            act(fragment, who, R.id.lnAdmin)
            assertEquals(who, 1, ShadowToast.shownToastCount() - before)
            assertEquals(result, ShadowToast.getTextOfLatestToast())
        }
    }

    /**
     * This writes room 503's info with fb-an as owner, and each given id under admins as true;
     * with no ids it writes only the info.
     */
    private fun familyRoom(vararg admins: String) {
        DatabaseTree.get().set("liveRooms/503/info", mapOf("name" to "Family room", "kind" to "TALK", "ownerId" to "fb-an"))
        admins.forEach { DatabaseTree.get().set("liveRooms/503/admins/$it", true) }
    }

    @Test
    fun ownerNamesTwoAdminsAndTwoVipsThenCancelsOneOfEach() {
        // Owner and viewer are both fb-chi, so the viewer moderates as owner.
        val fragment = host.fragment(host.open(502, 9502, "TALK", "fb-chi", "fb-chi"))
        host.online(502, "fb-an" to "USER", "fb-binh" to "USER")
        // Both rows are confirmed for each user: An becomes admin then VIP, then Binh does the
        // same.
        for (who in listOf("fb-an", "fb-binh")) {
            act(fragment, who, R.id.lnAdmin)
            act(fragment, who, R.id.lnVip)
        }
        assertEquals(mapOf("fb-an" to true, "fb-binh" to true), tree("liveRooms/502/admins"))
        assertEquals(mapOf("fb-an" to true, "fb-binh" to true), tree("liveRooms/502/vips"))
        // Only the newest toast is checked, which is the one from Binh's VIP confirm.
        assertEquals("Binh is VIP now", ShadowToast.getTextOfLatestToast())
        // With the new online roles, the same rows now cancel instead of grant.
        host.online(502, "fb-an" to "ADMIN", "fb-binh" to "VIP")
        act(fragment, "fb-an", R.id.lnAdmin)
        assertEquals("An is no longer admin", ShadowToast.getTextOfLatestToast())
        act(fragment, "fb-binh", R.id.lnVip)
        // An is gone from admins and Binh from vips; the other grants stay.
        assertEquals(mapOf("fb-binh" to true), tree("liveRooms/502/admins"))
        assertEquals(mapOf("fb-an" to true), tree("liveRooms/502/vips"))
    }

    /** The second of two promotions in one visit marks its own user as admin in the room's online list. */
    @Test
    fun ownerPromotesTwoUsersInTurn() {
        val fragment = host.fragment(host.open(502, 9502, "TALK", "fb-an", "fb-an"))
        host.online(502, "fb-binh" to "USER", "fb-chi" to "USER")
        act(fragment, "fb-binh", R.id.lnAdmin)
        act(fragment, "fb-chi", R.id.lnAdmin)
        // The view model's online list must show Chi, the second promotion, as ADMIN.
        assertEquals(RoomUserType.ADMIN, fragment.firebaseViewModel.arrayUser.first { it.facebookId == "fb-chi" }.roomUserType)
    }

    @Test
    fun anAdminBlocksAUserButMayNotNameAdminsTouchTheOwnerOrChangeTheRoomType() {
        // The tree names fb-an admin before the room opens, so An is admin from the start.
        DatabaseTree.get().set("liveRooms/502/admins/fb-an", true)
        val fragment = host.fragment(host.open(502, 9502, "TALK", "fb-chi", "fb-an"))
        host.online(502, "fb-binh" to "USER", "fb-chi" to "OWNER")
        host.sheet(fragment, "fb-binh")
        host.click(R.id.btnMore)
        // On Binh's more menu an admin sees no admin row but does see VIP and Block.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE),
            listOf(R.id.lnAdmin, R.id.lnVip, R.id.lnBlock).map { host.dialogView(it).visibility })
        host.click(R.id.lnBlock)
        host.click(R.id.yesButton1)
        assertEquals(mapOf("fb-binh" to true), tree("liveRooms/502/blocks"))
        assertEquals("Binh was blocked", ShadowToast.getTextOfLatestToast())
        // The block also drops Binh from usersOnline, leaving An and Chi.
        assertEquals(setOf("fb-an", "fb-chi"), (tree("liveRooms/502/usersOnline") as Map<*, *>).keys)
        host.sheet(fragment, "fb-chi")
        // On the owner's sheet an admin gets no more button at all.
        assertEquals(View.GONE, host.dialogView(R.id.lnMore).visibility)
        // I6: the change-type panel's choice, confirmed, is refused by the server for one not the owner.
        chooseKara(fragment)
        assertEquals("Only the room owner can change its type", ShadowToast.getTextOfLatestToast())
        // The refusal leaves the kind unchanged.
        assertEquals("TALK", tree("liveRooms/502/info/kind"))
    }

    /** The header's switch opens the change-type panel; the choice of type, tapped. */
    private fun chooseType(fragment: ChatRoomFragment2, choice: Int) {
        // The panel starts hidden; only the header switch shows it.
        val panel = fragment.requireView().findViewById<View>(R.id.changeTypeRoom)
        assertEquals(View.GONE, panel.visibility)
        ExampleHost.tap(fragment.requireView().findViewById(R.id.rltSwitchRoom))
        assertEquals(View.VISIBLE, panel.visibility)
        panel.findViewById<View>(choice).performClick()
        RoomHost.idle()
    }

    /**
     * The live choice confirmed is the KARA change, as the kind read after it shows.
     */
    private fun chooseKara(fragment: ChatRoomFragment2) {
        chooseType(fragment, R.id.rlChangeTypeLive)
        host.click(R.id.yesButton1)
    }

    @Test
    fun ownerChangesTheRoomTypeToKara() {
        val fragment = host.fragment(host.open(502, 9502, "TALK", "fb-chi", "fb-chi"))
        // The type the room has already is only named.
        chooseType(fragment, R.id.rlChangeTypeTalk)
        assertEquals("The room is now a talk room.", ShadowToast.getTextOfLatestToast())
        chooseKara(fragment)
        assertEquals("KARA", tree("liveRooms/502/info/kind"))
    }

    @Test
    fun aPlainUserHasNoRoomMenuAndUnblocksANick() {
        // The viewer fb-binh is neither owner nor admin.
        val fragment = host.fragment(host.open(502, 9502, "TALK", "fb-chi", "fb-binh"))
        host.online(502, "fb-chi" to "OWNER")
        host.sheet(fragment, "fb-chi")
        assertEquals(View.GONE, host.dialogView(R.id.lnMore).visibility)
        val button = host.dialogView(R.id.addFriend) as TextView
        // The button starts as Unblock for Chi; after a click and a reopened sheet it reads
        // Follow.
        assertEquals("Unblock", button.text.toString())
        button.performClick()
        RoomHost.idle(900)
        host.sheet(fragment, "fb-chi")
        assertEquals("Follow", (host.dialogView(R.id.addFriend) as TextView).text.toString())
    }

    @Test
    fun familyLeaderInvitesPromotesAndDemotes() {
        familyRoom()
        val fragment = host.fragment(host.open(503, 9503, "TALK", "fb-an", "fb-an", family))
        host.online(503, "fb-binh" to "USER", "fb-chi" to "USER")
        host.sheet(fragment, "fb-chi")
        // For Chi, outside the family, the VIP row is labelled Make member. Confirming it posts an
        // INVITEFAMILY comment rather than a vip entry.
        assertEquals("Make member", (host.dialogView(R.id.tvVip) as TextView).text.toString())
        act(fragment, "fb-chi", R.id.lnVip)
        // single fails unless exactly one comment is an invite.
        val invite = (tree("liveRooms/503/comments") as Map<*, *>).values.map { it as Map<*, *> }.single { it["userType"] == "INVITEFAMILY" }
        assertEquals("fb-chi", invite["toFacebookId"])
        act(fragment, "fb-binh", R.id.lnAdmin)
        assertEquals("Promoted", ShadowToast.getTextOfLatestToast())
        // Binh is now ADMIN online, so the same admin row demotes him.
        host.online(503, "fb-binh" to "ADMIN")
        act(fragment, "fb-binh", R.id.lnAdmin)
        assertEquals("Degraded", ShadowToast.getTextOfLatestToast())
    }

    /** Each promotion in one family visit shows its one result, not again the earlier one's. */
    @Test
    fun familyLeaderPromotesTwoUsersInTurn() {
        familyRoom()
        // Chi joins An's family on the server store before the room opens.
        host.server.store().acceptInviteJoinFamily(JsonParser.parseString("""{"userId":"user-chi","facebookId":"fb-an"}""").asJsonObject)
        val fragment = host.fragment(host.open(503, 9503, "TALK", "fb-an", "fb-an", family))
        host.online(503, "fb-binh" to "USER", "fb-chi" to "USER")
        adminRowInTurn(fragment, "Promoted")
    }

    /** Each demotion in one visit shows its one result, not again the earlier one's. */
    @Test
    fun familyLeaderDemotesTwoAdminsInTurn() {
        familyRoom("fb-binh", "fb-chi")
        // Both are the family's admins on the server too.
        val store = host.server.store()
        store.acceptInviteJoinFamily(JsonParser.parseString("""{"userId":"user-chi","facebookId":"fb-an"}""").asJsonObject)
        // Each promoted call names the leader user-an and one of the two members.
        for (who in listOf("fb-binh", "fb-chi")) store.promoted(JsonParser.parseString("""{"userId":"user-an","facebookId":"$who"}""").asJsonObject)
        val fragment = host.fragment(host.open(503, 9503, "TALK", "fb-an", "fb-an", family))
        host.online(503, "fb-binh" to "ADMIN", "fb-chi" to "ADMIN")
        adminRowInTurn(fragment, "Degraded")
    }

    /** I5: Chi declines the family leader's first invitation and accepts the second; the server takes her in. */
    @Test
    fun anInvitedUserDeclinesThenAcceptsTheFamily() {
        familyRoom()
        // Chi is the viewer here and An the owner; the fragment itself is not needed.
        host.open(503, 9503, "TALK", "fb-an", "fb-chi", family)
        RoomHost.idle(5000) // the room reads its comments 5 s after it opens
        // The first invitation is answered no and the second yes; each has its own comment key, so
        // the room sees a new child both times.
        for ((key, answer) in listOf("i1" to R.id.noButton1, "i2" to R.id.yesButton1)) {
            // As the server writes it for v6-InviteMemberForUser.
            DatabaseTree.get().set("liveRooms/503/comments/$key", mapOf("idFirebase" to key, "userId" to "fb-chi",
                "roomType" to "NOTIFICATION", "userType" to "INVITEFAMILY", "fromFacebookId" to "fb-an", "toFacebookId" to "fb-chi",
                "message" to "fb-an invites you to the family", "userNotification" to "fb-an invites you to join the family",
                "dateTime" to System.currentTimeMillis()))
            RoomHost.idle()
            // The dialog shows userNotification, not message.
            assertEquals("fb-an invites you to join the family", (host.dialogView(R.id.textView) as TextView).text.toString())
            host.click(answer)
        }
        RoomHost.idle(900)
        assertEquals("Joined the family", ShadowToast.getTextOfLatestToast())
        // A second accept on the store is refused as already in a family, which shows the yes
        // reached the server.
        val again = host.server.store().acceptInviteJoinFamily(JsonParser.parseString("""{"userId":"user-chi","facebookId":"fb-an"}""").asJsonObject)
        assertEquals("You are already in a family", again.get("message").asString)
    }

    @Test
    fun aFamilyMemberWhoIsRoomAdminMayNotExpelAnother() {
        familyRoom("fb-binh")
        host.server.store().acceptInviteJoinFamily(JsonParser.parseString("""{"userId":"user-chi","facebookId":"fb-an"}""").asJsonObject)
        // Binh, a room admin from familyRoom, views Chi, a family member shown online as VIP.
        val fragment = host.fragment(host.open(503, 9503, "TALK", "fb-an", "fb-binh", family))
        host.online(503, "fb-chi" to "VIP")
        host.sheet(fragment, "fb-chi")
        // For a family member the VIP row reads Remove member; confirmed by Binh, it is refused
        // with Not allowed.
        assertEquals("Remove member", (host.dialogView(R.id.tvVip) as TextView).text.toString())
        act(fragment, "fb-chi", R.id.lnVip)
        assertEquals("Not allowed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theMoreMenuHandsFamilyRoomInfoAndMinimisingToTheHost() {
        familyRoom()
        val fragment = host.fragment(host.open(503, 9503, "TALK", "fb-an", "fb-an", family))
        val more = fragment.requireView().findViewById<View>(R.id.btnMore)
        // The more menu is tapped open again before each row.
        for (row in listOf(R.id.rlGiaToc, R.id.rlInfoRoom2, R.id.rlZoOutRoom)) {
            ExampleHost.tap(more)
            host.click(row)
        }
        // The exact order is asserted, starting with onStart from the open. Each row is followed
        // by an onHide for room 503 with true, written as the proxy renders them.
        assertEquals(listOf("onStart", "openRoomFamilyDetail(1)", "onHide(503,true)", "onHide(503,true)",
            "openRoomInfo(fb-an,503,BACKGROUND5)", "onHide(503,true)"), host.calls)
    }
}
