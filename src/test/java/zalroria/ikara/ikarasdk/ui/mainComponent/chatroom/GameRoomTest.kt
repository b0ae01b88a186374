/*
 * Opens game and talk rooms through RoomHost and checks the game lobby, the Unity and web games,
 * and the results the game room hands to the host. Tests tap the lobby button and read or click
 * the lobby dialog through host.dialogView and host.click. They then check started activities,
 * broadcasts, the room view model's game flags and the host calls that RoomHost records. Every
 * MediaPlayer is given empty media info before each test, and the host is stopped after each one.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.view.View
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import android.webkit.WebView
import com.unity3d.player.NativeBridge
import com.unity3d.player.UnityPlayer
import com.unity3d.player.UnityPlayerActivity
import example.ExampleHost
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.core.data.Resource2

/** K1–K6: the game lobby, the Unity and web games, the game room and the Unity bridge. */
@RunWith(RobolectricTestRunner::class)
class GameRoomTest {
    /**
     * One RoomHost per test; its server and recorded calls are read in the assertions.
     */
    private val host = RoomHost()

    @Before
    fun media() = ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }

    @After
    fun stop() = host.stop()

    @Test
    fun theLobbyOffersWhatTheLevelUnlocksAndLuckyDiceComesBackFromUnity() {
        // The KARA room's lobby; the talk room's (below) comes from the same rule.
        val room = host.open(501, 9501, "KARA", "fb-chi", "fb-an", level = 4)
        val fragment = host.fragment(room)
        val button = fragment.requireView().findViewById<View>(R.id.btnLuckyDice)
        assertEquals(View.VISIBLE, button.visibility)
        ExampleHost.tap(button)
        // Level 4 unlocks Lucky Dice (level 3) but not Zodiac (level 5).
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.lnLuckyDice, R.id.lnZodiacGame).map { host.dialogView(it).visibility })
        host.click(R.id.lnLuckyDice)
        // The game is started for a result, and the room counts as in a game until that result
        // comes back.
        val started = shadowOf(room).nextStartedActivityForResult
        assertEquals(UnityPlayerActivity::class.java.name, started.intent.component?.className)
        assertTrue(fragment.yoKaraTalkRoomViewModel.isOnGame)
        val unity = Robolectric.buildActivity(UnityPlayerActivity::class.java, started.intent).setup().get()
        RoomHost.idle()
        // The Unity activity's own result code and intent are fed back to the room; after that,
        // isOnGame is false.
        shadowOf(room).receiveResult(started.intent, shadowOf(unity).resultCode, shadowOf(unity).resultIntent)
        RoomHost.idle()
        assertFalse(fragment.yoKaraTalkRoomViewModel.isOnGame)
    }

    @Test
    fun fishHunterGoesFullScreenAndSwitchingToLuckyDiceStopsItFirst() {
        val room = host.open(502, 9502, "TALK", "fb-chi", "fb-an")
        val fragment = host.fragment(room)
        val games = fragment.requireView().findViewById<View>(R.id.btnLuckyDice)
        ExampleHost.tap(games)
        // Nothing in the SDK sets isShowFishHunter, so the lobby keeps the row hidden; its click is the row's own.
        assertEquals(View.GONE, host.dialogView(R.id.lnFishHunter).visibility)
        // The Fish Hunter row is clicked even though it is hidden.
        host.click(R.id.lnFishHunter)
        val fish = shadowOf(room).nextStartedActivityForResult
        assertTrue(fish.intent.getBooleanExtra("isGameFishHunter", false))
        assertTrue(fragment.yoKaraTalkRoomViewModel.isOnGameFishHunter)
        // Fish Hunter is opened again, then Lucky Dice. Only the switch to Lucky Dice asks "Leave
        // the game?".
        ExampleHost.tap(games)
        host.click(R.id.lnFishHunter)
        ExampleHost.tap(games)
        host.click(R.id.lnLuckyDice)
        assertEquals("Leave the game?", (host.dialogView(R.id.textView) as TextView).text.toString())
        host.click(R.id.yesButton1)
        val sent = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.map { it.action }
        // Only these two actions are compared, in this order, and each must have been sent exactly
        // once.
        assertEquals(listOf("FULL_SCREEN_GAME", "UNITY_ACTION"), sent.filter { it == "FULL_SCREEN_GAME" || it == "UNITY_ACTION" })
        val dice = shadowOf(room).nextStartedActivityForResult
        // Lucky Dice starts without the fish flag.
        assertFalse(dice.intent.hasExtra("isGameFishHunter"))
        // The game's wallet button: the host opens its wallet and the game flags clear.
        shadowOf(room).receiveResult(dice.intent, Activity.RESULT_OK, Intent().putExtra("unity", "onOpenWallet"))
        RoomHost.idle()
        // The host sees exactly these three calls in order: start, the wallet request, and onHide
        // for room 502 with false.
        assertEquals(listOf("onStart", "openWallet(true)", "onHide(502,false)"), host.calls)
        assertFalse(fragment.yoKaraTalkRoomViewModel.isOnGame)
    }

    @Test
    fun zodiacOpensThisMachinesPageAndItsWalletGoesToTheHost() {
        val room = host.open(502, 9502, "TALK", "fb-chi", "fb-an")
        val fragment = host.fragment(room)
        ExampleHost.tap(fragment.requireView().findViewById<View>(R.id.btnLuckyDice))
        assertEquals(View.VISIBLE, host.dialogView(R.id.lnZodiacGame).visibility)
        host.click(R.id.lnZodiacGame)
        val web = host.dialogView(R.id.webView) as WebView
        val url = shadowOf(web).lastLoadedUrl
        // The page comes from the test server, with the web token in the parameters query.
        assertEquals(host.server.baseUrl() + "zodiac-game/?parameters=web-token", url)
        // Fetches the page over HTTP to confirm that it calls callbackMyWallet.
        assertTrue(URL(url).readText().contains("callbackMyWallet"))
        // The interface comes back typed as Any, so postMessage is found by reflection.
        val bridge = shadowOf(web).getJavascriptInterface("AndroidWebView")
        bridge.javaClass.getMethod("postMessage", String::class.java).invoke(bridge, "callbackMyWallet")
        RoomHost.idle(1500)
        assertEquals(listOf("onStart", "openWallet(true)", "onHide(502,false)"), host.calls)
        // The room's exit request for the zodiac game also completes with status OK.
        val exit = fragment.viewModel.exitZodiacGameStatusObserver.value as Resource2.Success
        assertEquals("OK", exit.data.status)
    }

    @Test
    fun theGameRoomClosesWithItsScreenCodes() {
        // The casts here and in the Unity test show that this room opens GameChatRoomActivity with
        // GameRoomFragment.
        val room = host.open(600, 100000, "TALK", "fb-chi", "fb-an")
        val fragment = host.fragment(room) as GameRoomFragment
        // Laid out, the room asks for no further pass (its keyboard listener once set the comment box's params on each).
        assertFalse(room.window.decorView.isLayoutRequested)
        val sent = UnityPlayer.sentMessages().last()
        // Unity's latest message goes to BetTable's ReceiveParameter, and its third part carries
        // the viewer's facebookId, fb-an.
        assertEquals(listOf("BetTable", "ReceiveParameter"), sent.take(2))
        assertTrue(sent[2].contains("\"facebookId\":\"fb-an\""))
        // fb-binh is put online in room 600, and then his sheet is opened.
        host.online(600, "fb-binh" to "USER")
        host.sheet(fragment, "fb-binh")
        host.click(R.id.rlAvatar)
        // The avatar sets screenCode 2 with fb-binh's user JSON.
        assertEquals(2, shadowOf(room).resultIntent.getIntExtra("screenCode", -1))
        assertTrue(shadowOf(room).resultIntent.getStringExtra("user")!!.contains("\"facebookId\":\"fb-binh\""))
        host.sheet(fragment, "fb-binh")
        host.click(R.id.lnRankUser)
        // The rank row sets screenCode 3.
        assertEquals(3, shadowOf(room).resultIntent.getIntExtra("screenCode", -1))
        fragment.onBackClick()
        RoomHost.idle(1000)
        // Back sets screenCode 0 and finishes the room.
        assertEquals(0, shadowOf(room).resultIntent.getIntExtra("screenCode", -1))
        assertTrue(room.isFinishing)
    }

    @Test
    fun unityPlaysSoundsAtItsVolumeAndOpensTheWallet() {
        val room = host.open(600, 100000, "TALK", "fb-chi", "fb-an")
        RoomHost.idle(1200)
        val bridge = NativeBridge.getInstance()
        // The volume is given with a comma, "0,5", and both channels are expected at 0.5.
        bridge.setVolume("0,5")
        bridge.playAudio("sound_shake_dice")
        val util = (room as GameChatRoomActivity).unityUtil
        // The player is a private field, so it is read by reflection.
        val dice = util.javaClass.getDeclaredField("soundShakeDice").apply { isAccessible = true }.get(util) as MediaPlayer
        assertTrue(dice.isPlaying)
        assertEquals(0.5f, shadowOf(dice).leftVolume, 0f)
        bridge.stopAudio("sound_shake_dice")
        assertFalse(dice.isPlaying)
        // A sound asked for while the room is not in the foreground is skipped.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(room)
        bridge.playAudio("sound_shake_dice")
        assertFalse(dice.isPlaying)
        bridge.OpenWallet()
        // OpenWallet ends the room with screenCode 1.
        assertEquals(1, shadowOf(room).resultIntent.getIntExtra("screenCode", -1))
        assertTrue(room.isFinishing)
    }
}
