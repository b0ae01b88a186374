package example

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import example.ExampleHost.Companion.closeDialogs
import example.ExampleHost.Companion.dialog
import livestream.LiveStreamServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.ChatRoomFragment2

/**
 * On a phone of 360x740 dp, from what the host opens: each control a tap reaches lies on screen at a tappable size,
 * and each dialog it opens shows its own controls so.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class PhoneWalkTest {
    private val stream = LiveStreamServer(0).start()

    @After
    fun close() {
        ExampleHost.closeAll()
        stream.stop()
    }

    /** Whether a part of the view lies off the window or outside a parent that clips it. */
    private fun cut(view: View): Boolean = Rect().let { !view.getGlobalVisibleRect(it) || it.width() < view.width || it.height() < view.height }

    /** Each view of those ids under root is reachable (ExampleHost.assertReachable) and whole on screen. */
    private fun assertOnScreen(root: View, vararg ids: Int) {
        ExampleHost.assertReachable(root, *ids)
        assertEquals(emptyList<String>(), ids.filter { cut(root.findViewById(it)) }.map { root.resources.getResourceEntryName(it) })
    }

    /** Taps the view of that id under root once it is on screen at a tappable size. */
    private fun tap(root: View, id: Int) {
        assertOnScreen(root, id)
        ExampleHost.tap(root.findViewById(id))
    }

    private fun lastRow(list: RecyclerView): View = list.getChildAt(list.childCount - 1)

    @Test
    fun eachControlWithinThreeTouchesOfTheHostsScreensIsOnScreen() {
        val room = ExampleHost.roomFragment<ChatRoomFragment2>(
            ExampleHost.open("openChatRoomActivity", ExampleHost.loggedIn("talk-room", stream.port))!!).requireView()
        assertOnScreen(room, R.id.lnBackRoom, R.id.lnInfoRoomName, R.id.rltSwitchRoom, R.id.ivSpeaker, R.id.lnNumberUser,
            R.id.lnTotalGift, R.id.btnChoiceSong, R.id.rlBtnShowChair, R.id.btnSeatMC, R.id.tvComment, R.id.btnListSongs, R.id.btnGift, R.id.btnMore)

        // The online list, its header closes it; a row opens the user's card.
        tap(room, R.id.lnNumberUser)
        assertOnScreen(dialog(), R.id.lnHeader, R.id.lnContent)
        tap(dialog(), R.id.rlUserOnline)
        assertOnScreen(dialog(), R.id.rlAvatar, R.id.rlMyName, R.id.lnRankUser)
        closeDialogs()
        // The top givers, by day, week and month.
        tap(room, R.id.lnTotalGift)
        assertOnScreen(dialog(), R.id.lnHeader, R.id.btnDay, R.id.btnWeek, R.id.btnMonth, R.id.lnContent)
        closeDialogs()
        // The MC's sounds and the share sheet's last way out.
        tap(room, R.id.btnMore)
        tap(dialog(), R.id.rlSoundMCRoom)
        assertOnScreen(dialog(), R.id.rlSoundMc)
        closeDialogs()
        tap(room, R.id.btnMore)
        tap(dialog(), R.id.rlShareRoom)
        assertOnScreen(lastRow(dialog().findViewById(R.id.lvListShareSocail)), R.id.content)
        closeDialogs()
        // Leaving asks: minimize or leave.
        tap(room, R.id.lnBackRoom)
        assertOnScreen(dialog(), R.id.imgSmall, R.id.imgExit)
        closeDialogs()
        ExampleHost.closeAll()

        // The edit screen of a normal account: its effect tabs and each effect's slider.
        val edit = ExampleHost.open("openEditRecord", "examples/edit-normal.json")!!.window.decorView
        assertOnScreen(edit, R.id.btnCloseEffect, R.id.btnBassKaraoke, R.id.btnEchoKaraoke, R.id.btnThickKaraoke, R.id.btnTrebleKaraoke,
            R.id.btnWarmKaraoke, R.id.seekbarBass, R.id.seekBarEcho, R.id.seekBarThick, R.id.seekBarTreble, R.id.seekBarWarm)
        ExampleHost.closeAll()

        // The lyric editor's five tabs.
        val tabs = ExampleHost.open("openLyricEditorActivity", "examples/lyric-json.json")!!.findViewById<ViewGroup>(R.id.tabLayout).getChildAt(0) as ViewGroup
        assertEquals(emptyList<Int>(), (0 until tabs.childCount).filter { cut(tabs.getChildAt(it)) })
    }
}
