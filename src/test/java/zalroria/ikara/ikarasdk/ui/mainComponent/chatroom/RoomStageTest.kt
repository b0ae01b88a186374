package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import android.media.AudioDeviceInfo
import android.media.AudioFormat
import android.media.AudioManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.DatabaseTree
import example.ExampleHost
import example.ExampleHost.Companion.tap
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowToast
import zalroria.ikara.ikarasdk.R

/**
 * Seats, microphone, MC and singing in the talk room, opened as the example host opens it
 * (examples/talk-room.json), on the REST and Firebase replacements.
 */
@RunWith(RobolectricTestRunner::class)
class RoomStageTest {
    @After
    fun closeScreens() = ExampleHost.closeAll()

    private val calls = ArrayList<String>()

    private fun idle() = ExampleHost.idle()

    /** Opens the example's talk room as its user; the host listener's calls land in calls. */
    private fun open(): YoKaraTalkRoomFragment {
        // The device plays any sound it is given (the room's countdown sounds).
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        return ExampleHost.roomFragment(ExampleHost.open("openChatRoomActivity", "examples/talk-room.json")!!)
    }

    private fun chair(room: YoKaraTalkRoomFragment, index: Int): View {
        val rv = room.requireView().findViewById<RecyclerView>(R.id.rvChair)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, 400)
        return rv.findViewHolderForAdapterPosition(index)!!.itemView.findViewById(R.id.lnChairChat)
    }

    private fun dialogButton(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)

    private fun read(path: String) = DatabaseTree.get().read("liveRooms/502/$path")

    private fun seat(chair: String) = read("chairs/$chair/user/facebookId")

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun twoUsersTakeSeatsAndOneLeaves() {
        val room = open()
        // Binh sits on chair 2 from his own phone.
        DatabaseTree.get().set("liveRooms/502/chairs/chair2", mapOf("chairId" to "chair2", "status" to "ACTIVE",
            "user" to mapOf("facebookId" to "fb-binh", "name" to "Binh")))
        idle()
        tap(chair(room, 0))
        tap(dialogButton(R.id.tvChair))
        assertEquals("fb-an", seat("chair1"))
        assertEquals("fb-binh", seat("chair2"))
        // A second seat is refused while An sits.
        tap(chair(room, 2))
        assertEquals(room.getString(R.string.please_off_chair), toast())
        assertEquals(null, seat("chair3"))
        // Her own seat offers to leave it.
        tap(chair(room, 0))
        tap(dialogButton(R.id.tvChair))
        assertEquals(null, seat("chair1"))
        assertEquals("fb-binh", seat("chair2"))
    }

    @Test
    fun aUserBecomesMcCannotSitAndStepsDown() {
        val room = open()
        tap(room.requireView().findViewById(R.id.btnSeatMC))
        tap(dialogButton(R.id.yesButton1))
        assertEquals("fb-an", read("info/mcInfo/facebookId"))
        // The MC may not take a seat.
        tap(chair(room, 0))
        assertEquals(room.getString(R.string.please_off_chair), toast())
        assertEquals(null, seat("chair1"))
        tap(room.requireView().findViewById(R.id.btnSeatMC))
        tap(dialogButton(R.id.yesButton1))
        assertEquals(null, read("info/mcInfo"))
    }

    private fun plugHeadset(audio: AudioManager) = shadowOf(audio).setOutputDevices(listOf(
        AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).setProfiles(listOf(
            AudioProfileBuilder.newBuilder().setFormat(AudioFormat.ENCODING_PCM_16BIT).setSamplingRates(intArrayOf(48000))
                .setChannelMasks(intArrayOf(AudioFormat.CHANNEL_OUT_STEREO)).setChannelIndexMasks(intArrayOf()).build()
        )).build()))

    @Test
    fun theMicNeedsAHeadsetAndStopsOnACallOrUnplug() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val room = open()
        val audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager::class.java)
        tap(chair(room, 0))
        tap(dialogButton(R.id.tvChair))
        val mic = room.binding.footerYokaraView.findViewById<View>(R.id.rlMicroMC)
        // No headset: a plain user is told to plug one in.
        tap(mic)
        assertEquals(room.getString(R.string.prepare_recommnended_headphone_mc), toast())
        assertEquals(false, read("chairs/chair1/isSpeaking"))
        plugHeadset(audio)
        tap(mic)
        assertEquals(true, read("chairs/chair1/isSpeaking"))
        // A call comes in: the once-a-second check turns the mic off.
        audio.mode = AudioManager.MODE_IN_CALL
        repeat(15) { idle() }
        assertEquals(room.getString(R.string.msg_error_phone_incomming_talk), toast())
        assertEquals(false, read("chairs/chair1/isSpeaking"))
        audio.mode = AudioManager.MODE_NORMAL
        tap(mic)
        assertEquals(true, read("chairs/chair1/isSpeaking"))
        // Unplugging the headset turns it off too.
        room.requireActivity().sendBroadcast(android.content.Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 0))
        idle()
        assertEquals(false, read("chairs/chair1/isSpeaking"))
    }

    /**
     * Two songs queued by the host app: An's first, with the lyric she chose, then Binh's; An's goes on stage, her turn.
     * (A song with no chosen lyric gets its first one on the singer's phone only: the server's copy that comes back
     * when she goes live has none, so the lyric shows only if the REST answer comes before that copy.)
     */
    private fun queueTwoSongs() {
        val lyric = mapOf("key" to "lyric-1", "type" to 1)
        DatabaseTree.get().set("liveRooms/502/songs/s1", mapOf("firebaseId" to "s1", "_id" to 1, "songName" to "First song",
            "owner" to mapOf("facebookId" to "fb-an", "name" to "An"), "lyrics" to listOf(lyric), "selectedLyric" to lyric, "dateTime" to 1))
        DatabaseTree.get().set("liveRooms/502/songs/s2", mapOf("firebaseId" to "s2", "_id" to 2, "songName" to "Second song",
            "owner" to mapOf("facebookId" to "fb-binh", "name" to "Binh"), "dateTime" to 2))
        DatabaseTree.get().set("liveRooms/502/showTime", (read("songs/s1") as Map<*, *>) + ("status" to 4))
        idle()
    }

    /** What the host listener is told while block runs (the example host prints each call). */
    private fun hostCalls(block: () -> Unit): String {
        val out = ByteArrayOutputStream()
        val old = System.out
        System.setOut(PrintStream(out, true))
        try { block() } finally { System.setOut(old) }
        return out.toString()
    }

    @Test
    fun aQueuedSongIsSungAndStoppedThenTheNextGoesOn() {
        plugHeadset(RuntimeEnvironment.getApplication().getSystemService(AudioManager::class.java))
        val room = open()
        // The song picker is the host app's.
        assertTrue(hostCalls { tap(room.requireView().findViewById(R.id.btnOrderSong)) }.contains("[host] openChoiceSong"))
        queueTwoSongs()
        assertEquals("2", room.binding.footerYokaraView.findViewById<android.widget.TextView>(R.id.tvNumOfSongs).text)
        // Her turn: the countdown asks; she accepts and sings with the lyric from the server.
        tap(dialogButton(R.id.yesButton))
        assertEquals(5L, (read("showTime/status") as Number).toLong())
        // The lyric comes from the REST server: wait for it (up to 2 s).
        var shown = ExampleHost.texts(room.requireActivity())
        for (i in 0 until 100) {
            if (shown.any { it.contains("La la la") }) break
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle()
            shown = ExampleHost.texts(room.requireActivity())
        }
        assertTrue(shown.toString(), shown.contains("First song") && shown.any { it.contains("La la la") })
        // She stops by hand: the song leaves the queue and Binh's goes on stage.
        tap(room.binding.footerYokaraView.findViewById(R.id.rlStop))
        tap(dialogButton(R.id.yesButton1))
        assertEquals(null, read("songs/s1"))
        assertEquals("fb-binh", read("showTime/owner/facebookId"))
    }

    @Test
    fun aDeclinedTurnPassesTheStageOn() {
        val room = open()
        queueTwoSongs()
        tap(dialogButton(R.id.noButton))
        assertEquals(null, read("songs/s1"))
        assertEquals("fb-binh", read("showTime/owner/facebookId"))
        assertEquals(false, room.effectViewModel.getIsPlaying())
    }

    /** D12: the server ends a turn not started within 15 s: the singer's song leaves and the next goes on. */
    @Test
    fun theServerEndsATurnNotStartedIn15Seconds() {
        open()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)) // the room reads its comments after 5 s
        queueTwoSongs()
        DatabaseTree.get().set("liveRooms/502/comments/n1", mapOf("idFirebase" to "n1", "userId" to "fb-an",
            "roomType" to "NOTIFICATION", "userType" to "REMOVE15SNOTSTART", "message" to "An did not start singing",
            "dateTime" to System.currentTimeMillis()))
        idle()
        assertEquals(null, read("songs/s1"))
        assertEquals("fb-binh", read("showTime/owner/facebookId"))
    }

    @Test
    fun theMcDownloadsASoundThenPlaysIt() {
        val room = open()
        tap(room.requireView().findViewById(R.id.btnSeatMC))
        tap(dialogButton(R.id.yesButton1))
        tap(room.binding.footerYokaraView.findViewById(R.id.btnMore))
        tap(dialogButton(R.id.rlSoundMCRoom))
        val sounds = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvSoundForMc)
        sounds.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        sounds.layout(0, 0, 1080, 1920)
        val smile = sounds.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.rlSoundMc)
        // The first tap downloads the sound from the server, the next plays it.
        tap(smile)
        repeat(10) { idle() }
        val file = java.io.File(zalroria.ikara.ikarasdk.utils.FileUtils.getFileSoundForMC("smile"))
        assertTrue(file.exists())
        tap(smile)
        repeat(10) { idle() }
    }

    @Test
    fun listenersSeeAnotherSingerLive() {
        val room = open()
        queueTwoSongs()
        tap(dialogButton(R.id.noButton))
        // Binh, next on stage, starts singing on his own phone.
        DatabaseTree.get().set("liveRooms/502/showTime/status", 5)
        idle()
        assertEquals("fb-binh", room.currentSongLiveStream?.owner?.facebookId)
        assertTrue(ExampleHost.texts(room.requireActivity()).any { it.contains("Second song") })
        assertEquals(false, room.effectViewModel.getIsPlaying())
    }

    @Test
    fun theHostsBroadcastsAndTheRoomsNameReachTheRoom() {
        val room = open()
        val activity = room.requireActivity()
        // L7: the owner renames the room.
        DatabaseTree.get().set("liveRooms/502/info/name", "Late show")
        idle()
        assertTrue(ExampleHost.texts(activity).contains("Late show"))
        // L2: the host's toast.
        activity.sendBroadcast(android.content.Intent("SHOW_TOAST_NATIVE").putExtra("TOAST_MESSAGE", "Hello from the host"))
        idle()
        assertEquals("Hello from the host", toast())
        // H2: the host reports two queued beats downloading; a failed one is toasted.
        activity.sendBroadcast(android.content.Intent("DOWNLOAD_BEAT_PERCENT").putExtra("DOWNLOAD_BEAT_PERCENT",
            """[{"id":1,"songId":"1","songName":"First song","percent":40},{"id":2,"songId":"2","songName":"Second song","percent":0,"message":"No network"}]"""))
        idle()
        assertEquals(2, room.viewModel.listDownLoad.size)
        assertEquals("Second song - No network", toast())
    }

    @Test
    fun theSingerTurnsEarBackOnOnlyWithAHeadset() {
        val audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager::class.java)
        plugHeadset(audio)
        val room = open()
        queueTwoSongs()
        tap(dialogButton(R.id.yesButton))
        shadowOf(audio).setOutputDevices(emptyList())
        tap(room.binding.footerYokaraView.findViewById(R.id.btnEffect))
        val earBack = ShadowDialog.getLatestDialog().findViewById<View>(R.id.swEarBack)
        // Without a headset ear-back stays off.
        tap(earBack)
        assertEquals(room.getString(R.string.prepare_recommnended_headphone), toast())
        assertEquals(false, zalroria.ikara.nativelib.liveeffect.LiveEffectEngine.earBack)
        plugHeadset(audio)
        tap(earBack)
        assertEquals(true, zalroria.ikara.nativelib.liveeffect.LiveEffectEngine.earBack)
    }
}
