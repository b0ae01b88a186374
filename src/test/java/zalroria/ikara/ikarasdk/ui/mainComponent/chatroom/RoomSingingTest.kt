package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import android.app.Dialog
import android.media.AudioDeviceInfo
import android.media.AudioFormat
import android.media.AudioManager
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.DatabaseTree
import example.ExampleHost
import example.ExampleHost.Companion.tap
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.time.Duration
import model.Comment
import model.SongInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.shadows.AudioProfileBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.util.ReflectionHelpers
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.core.api.RetrofitService
import zalroria.ikara.ikarasdk.utils.FileUtils
import zalroria.ikara.nativelib.liveeffect.LiveEffectEngine

/**
 * Singing in the talk room (examples/talk-room.json, user An): following another singer's time, live voice
 * effects, the virtual background and the duet, on the REST and Firebase replacements.
 */
@RunWith(RobolectricTestRunner::class)
class RoomSingingTest {
    @After
    fun closeScreens() = ExampleHost.closeAll()

    private fun open(): YoKaraTalkRoomFragment {
        // The device plays any sound it is given (the turn's countdown sounds).
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        return ExampleHost.roomFragment(ExampleHost.open("openChatRoomActivity", "examples/talk-room.json")!!)
    }

    private fun read(path: String) = DatabaseTree.get().read("liveRooms/502/$path")

    private fun set(path: String, value: Any) {
        DatabaseTree.get().set("liveRooms/502/$path", value)
        ExampleHost.idle()
    }

    private fun song(id: String, name: String, owner: String) = mapOf("firebaseId" to id, "_id" to id.drop(1).toInt(),
        "songName" to name, "owner" to mapOf("facebookId" to owner, "name" to owner.drop(3)), "dateTime" to id.drop(1).toInt())

    /** Row [index] of a dialog's list, laid out as on a phone. */
    private fun row(dialog: Dialog, list: Int, index: Int, view: Int): View {
        val rv = dialog.findViewById<RecyclerView>(list)
        rv.scrollToPosition(index)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, 1920)
        return rv.findViewHolderForAdapterPosition(index)!!.itemView.findViewById(view)
    }

    /** What the host listener is told while block runs (the example host prints each call). */
    private fun hostCalls(block: () -> Unit): String {
        val out = ByteArrayOutputStream()
        val old = System.out
        System.setOut(PrintStream(out, true))
        try { block() } finally { System.setOut(old) }
        return out.toString()
    }

    /** An's song is on stage and it is her turn; she plugs in a headset and accepts. */
    private fun anSings(room: YoKaraTalkRoomFragment) {
        val headset = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).setProfiles(listOf(
            AudioProfileBuilder.newBuilder().setFormat(AudioFormat.ENCODING_PCM_16BIT).setSamplingRates(intArrayOf(48000))
                .setChannelMasks(intArrayOf(AudioFormat.CHANNEL_OUT_STEREO)).setChannelIndexMasks(intArrayOf()).build()
        )).build()
        // The builder makes the device's port without its constructor, which would list the profiles' rates.
        ReflectionHelpers.setField(ReflectionHelpers.getField<Any>(headset, "mPort"), "mSamplingRates", intArrayOf(48000))
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AudioManager::class.java)).setOutputDevices(listOf(headset))
        set("songs/s1", song("s1", "First song", "fb-an"))
        set("songs/s2", song("s2", "Second song", "fb-binh"))
        set("showTime", song("s1", "First song", "fb-an") + ("status" to 4))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yesButton).performClick()
        // The engine opens the beat while her phone's main thread finishes the tap.
        Thread.sleep(500)
        ExampleHost.idle()
    }

    private fun field(owner: Any, name: String): Any? =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)

    @Test
    fun aListenerFollowsEachSingersTime() {
        val room = open()
        set("songs/s2", song("s2", "Second song", "fb-binh"))
        set("songs/s3", song("s3", "Third song", "fb-chi"))
        // Binh went live 65 s ago on his phone; An's phone counts from the server's time.
        val told = hostCalls {
            set("showTime", song("s2", "Second song", "fb-binh") + mapOf("status" to 5,
                "dateTimeUpdatePosition" to System.currentTimeMillis() - 65_000))
            Thread.sleep(1100)
            ExampleHost.idle()
        }
        val time = room.requireView().findViewById<TextView>(R.id.tvCurrentPosition)
        assertTrue(time.text.toString(), time.text.startsWith("01:0"))
        assertTrue(told, told.contains("[host] getCurrentPosition 01:0"))
        // Binh's song ends; Chi's goes live 5 s later: the clock follows her.
        DatabaseTree.get().remove("liveRooms/502/songs/s2")
        set("showTime", song("s3", "Third song", "fb-chi") + mapOf("status" to 5,
            "dateTimeUpdatePosition" to System.currentTimeMillis() - 5_000))
        Thread.sleep(1100)
        ExampleHost.idle()
        assertTrue(time.text.toString(), time.text.startsWith("00:0"))
        assertEquals("fb-chi", room.currentSongLiveStream?.owner?.facebookId)
    }

    @Test
    fun theSingersClockAndProgressFollowHerBeat() {
        val room = open()
        // The host app downloaded her song's beat before she queued it.
        java.net.URL(RetrofitService.baseUrl().trimEnd('/') + "/files/vid-1.mp3").openStream().use { beat ->
            java.io.File(FileUtils.getPathBeatSoloMp3Record("1")).outputStream().use { beat.copyTo(it) }
        }
        anSings(room)
        // Her 3 s beat plays: the clock and the progress bar follow it, and the host is told the time.
        val clock = room.requireView().findViewById<TextView>(R.id.tvCurrentPosition)
        val told = hostCalls {
            for (i in 0 until 20) {
                if (clock.text.matches(Regex("00:0[1-9]"))) break
                Thread.sleep(100); ExampleHost.idle()
            }
        }
        assertTrue(room.effectViewModel.getIsPlaying())
        val time = clock.text.toString()
        assertTrue(time, time.matches(Regex("00:0[1-9]")))
        assertTrue(told, told.contains("[host] getCurrentPosition $time"))
        assertTrue(room.binding.footerYokaraView.findViewById<android.widget.ProgressBar>(R.id.progressBarPlayer).progress > 0)
    }

    @Test
    fun theSingerPicksAPresetThenTunesHerOwnEcho() {
        val room = open()
        anSings(room)
        tap(room.binding.footerYokaraView.findViewById(R.id.btnEffect))
        val effects = ShadowDialog.getLatestDialog()
        // "Concert" (the third preset) reaches the audio engine.
        tap(row(effects, R.id.rcvPresetEffect, 2, R.id.content))
        assertEquals(listOf(100, 120, 40, 30), with(LiveEffectEngine) { listOf(reverb, variableDelay, bass, treble) })
        // "Custom" opens the custom sheet; her echo goes to the engine and is kept for next time.
        tap(row(effects, R.id.rcvPresetEffect, 3, R.id.content))
        val custom = ShadowDialog.getLatestDialog()
        custom.findViewById<SeekBar>(R.id.seekBarEcho).progress = 55
        ExampleHost.idle()
        assertEquals(55, LiveEffectEngine.reverb)
        assertEquals(55, room.spUtils.echoSPValue)
        assertEquals(4, room.spUtils.presetSelected)
    }

    @Test
    fun theSingerPutsAVirtualBackgroundBehindHerAndTakesItAway() {
        val room = open()
        anSings(room)
        // The footer offers the button while she sings.
        val button = room.binding.footerYokaraView.findViewById<View>(R.id.btnBackground)
        assertEquals(View.VISIBLE, button.visibility)
        tap(button)
        val sheet = ShadowDialog.getLatestDialog()
        val engine = field(field(room.yoKaraTalkRoomViewModel, "agoraManager")!!, "agoraEngine")!!
        // The green one (third row) is handed to the video engine as an image file.
        tap(row(sheet, R.id.virtualBackgroundList, 2, R.id.lnVirtualBackground))
        assertEquals(true, field(engine, "virtualBackground"))
        assertTrue(room.spUtils.virtualSelected.contains("virtual_bg_2.png"))
        assertTrue(java.io.File(RuntimeEnvironment.getApplication().filesDir, "image/virtual_bg_2.png").exists())
        // "None" (the first row) takes it away.
        tap(row(sheet, R.id.virtualBackgroundList, 0, R.id.lnVirtualBackground))
        assertEquals(false, field(engine, "virtualBackground"))
        assertEquals("", room.spUtils.virtualSelected)
    }

    @Test
    fun aDuetInvitationGoesToThePickedUserAndAListenerJoinsADuet() {
        val room = open()
        // Alone in the room there is no one to invite: no sheet opens.
        val before = ShadowDialog.getLatestDialog()
        room.onShowUserLiveDuetDialog()
        ExampleHost.idle()
        assertSame(before, ShadowDialog.getLatestDialog())
        // Binh and Chi come in; An invites Binh.
        set("usersOnline/fb-binh", mapOf("facebookId" to "fb-binh", "name" to "Binh"))
        set("usersOnline/fb-chi", mapOf("facebookId" to "fb-chi", "name" to "Chi"))
        room.onShowUserLiveDuetDialog()
        ExampleHost.idle()
        val sheet = ShadowDialog.getLatestDialog()
        val rv = sheet.findViewById<RecyclerView>(R.id.rvUserDuet)
        val binh = (0 until rv.adapter!!.itemCount).first {
            (row(sheet, R.id.rvUserDuet, it, R.id.tvName) as TextView).text == "Binh"
        }
        tap(row(sheet, R.id.rvUserDuet, binh, R.id.rlConfirm))
        // The server keeps it under the two users' conversation.
        val conversation = (DatabaseTree.get().read("messages") as Map<*, *>).values.single() as Map<*, *>
        val message = conversation.values.single() as Map<*, *>
        assertEquals("live", message["type"])
        assertEquals("fb-binh", (message["toUser"] as Map<*, *>)["facebookId"])
        assertTrue(message["message"].toString().contains("room-502"))
        // Chi sings a duet song; An takes the invitation to join it.
        set("songs/s3", song("s3", "Third song", "fb-chi"))
        set("showTime", song("s3", "Third song", "fb-chi") + mapOf("status" to 5, "dateTimeUpdatePosition" to System.currentTimeMillis()))
        room.onJoinLive(Comment().apply { songInfo = SongInfo(firebaseKey = "s3") })
        ExampleHost.idle()
        assertEquals("fb-an", read("showTime/partner/facebookId"))
        assertNotNull(read("songs/s3/partner"))
    }
}
