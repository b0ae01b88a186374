package zalroria.ikara.nativelib.livestream

import android.media.AudioTrack
import android.view.View
import android.widget.TextView
import com.google.firebase.database.DatabaseTree
import example.ExampleHost
import livestream.LiveStreamServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import zalroria.ikara.ikarasdk.R

/** D6: the KARA room opened through IkaraSdk connects its live-stream socket, and a frame another user sends reaches it. */
@RunWith(RobolectricTestRunner::class)
class KaraRoomSocketTest {
    private val server = LiveStreamServer(0).start()

    @After
    fun stop() {
        ExampleHost.closeAll()
        server.stop()
    }

    private fun waitFor(what: () -> Boolean) {
        repeat(100) { if (what()) return; ExampleHost.idle() }
    }

    @Test
    fun theKaraRoomConnectsAndHearsAnotherSinger() {
        val room = ExampleHost.openKaraRoom(server.port)
        val player = room.liveStreamViewModel.liveStreamPlayer!!

        // the other singer's client in the same room (the room's id names the stream)
        val connected = ArrayList<String>()
        val singer = LiveStreamClient(object : LiveStreamClient.StreamListener {
            override fun onCloseConnect(message: String) {}
            override fun onConnectFail() { connected.add("fail") }
            override fun onConnectSuccess() { connected.add("ok") }
            override fun socketNull() {}
        })
        singer.setAuthorization("501", "fb-binh", "127.0.0.1", server.port)
        // the room's listener saw its socket connect: the connecting cover is gone
        val cover = room.coverRoomDialog!!.binding.root
        waitFor { connected.isNotEmpty() && !cover.isAttachedToWindow }
        assertEquals(listOf("ok"), connected)
        assertFalse(cover.isAttachedToWindow)
        singer.sendDataStream(singer.SEND)
        singer.sendAudioToSocket(ByteArray(4096) { (it % 7).toByte() }, 0L)
        waitFor { player.tempDataAudio.checkSpace(false) > 0 }
        // one stand-in live frame of 256 bytes, queued with its 2-byte length for playback
        assertEquals(258, player.tempDataAudio.checkSpace(false))
        singer.onDisconnectStream()
    }

    /** D6: the room's socket server goes away: "Connection lost.", and its one button leaves the room and ends the socket. */
    @Test
    fun aLostSocketSaysSoAndLeavesTheRoom() {
        val room = ExampleHost.openKaraRoom(server.port)
        val screen = room.requireActivity()
        val player = room.liveStreamViewModel.liveStreamPlayer!!
        waitFor { DatabaseTree.get().read("liveRooms/501/usersOnline/fb-an") != null && !room.coverRoomDialog!!.binding.root.isAttachedToWindow }
        server.stop()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.contentNoti) != null }
        val popup = ShadowDialog.getLatestDialog()
        assertEquals("Connection lost.", popup.findViewById<TextView>(R.id.contentNoti).text.toString())
        popup.findViewById<View>(R.id.noButton).performClick()
        waitFor { screen.isFinishing }
        assertTrue(screen.isFinishing)
        assertEquals(null, room.liveStreamViewModel.liveStreamPlayer)
        // the room's audio output is given back with its socket
        assertEquals(AudioTrack.STATE_UNINITIALIZED, player.audioTrack.state)
        assertEquals(null, DatabaseTree.get().read("liveRooms/501/usersOnline/fb-an"))
    }
}
