/*
 * Drives the SDK's record screen through IkaraSdk.openRecord, as a host app would. Each test
 * passes JSON for the user, song and beat, builds RecordActivity from the intent openRecord starts
 * on a bare host activity, and checks the screen, the recorder and the host callbacks. Both
 * listeners write what they receive into calls and saved, so tests can compare the exact order of
 * callbacks. ExampleHost supplies the REST server, beat download progress and startTake.
 * IkaraRecorder and LiveEffectEngine are read as static state, so stop destroys every opened
 * screen and stops the recorder after each test.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record

import android.Manifest
import android.app.Activity
import android.os.Looper
import example.ExampleHost
import example.ExampleHost.Companion.beat
import example.ExampleHost.Companion.beatProgress
import example.ExampleHost.Companion.startTake
import example.ExampleHost.Companion.waitFor
import di.AppComponentHolder
import java.io.File
import java.io.InputStream
import model.RecordingSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.ui.mainComponent.record.mp4.deepar.PrepAndRecordWithDeeparFlutterFragment
import zalroria.ikara.nativelib.record.IkaraRecorder
import com.karumi.dexter.DexterActivity
import repository.EffectRepository
import zalroria.ikara.nativelib.liveeffect.LiveEffectEngine
import zalroria.ikara.ikarasdk.ui.mainComponent.record.lyric.RecordWithLyricFragmentNew
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import zalroria.ikara.ikarasdk.IkaraSdk
import zalroria.ikara.ikarasdk.KaraokeSDKMixingListener
import zalroria.ikara.ikarasdk.RecordListener

@RunWith(RobolectricTestRunner::class)
class RecordJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This bare host activity is only where openRecord starts from; the intent it starts becomes
     * the record screen.
     */
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Tests compare whole lists, so both the entries and their order matter.
     */
    private val calls = mutableListOf<String>()
    private val saved = mutableListOf<RecordingSession?>()

    private val recordListener = object : RecordListener {
        // The session goes into saved before the callback name goes into calls.
        override fun saveRecording(recordingSession: RecordingSession?) { saved += recordingSession; calls += "saveRecording" }
        override fun downloadRecordBeat() { calls += "downloadRecordBeat" }
        override fun cancelDownloadWhenOutRecord() { calls += "cancelDownloadWhenOutRecord" }
        override fun openVip() { calls += "openVip" }
        override fun onNotification(payload: String?) { calls += "onNotification:$payload" }
        // Every asset lookup returns null.
        override fun getAssetFileInputStream(path: String): InputStream? = null
    }
    private val mixingListener = object : KaraokeSDKMixingListener {
        override fun getMixingProgress(idLocal: String, progress: String) {}
        override fun recordReadyToPublic(json: String?) {}
        override fun recordFailWithError(error: String) {}
        // Only closeNativeView is recorded from the mixing listener; the other callbacks do
        // nothing.
        override fun closeNativeView(message: String) { calls += "closeNativeView" }
    }

    @Before
    fun init() {
        // The REST replacement the example host runs (one per run: the SDK keeps its base URL).
        ExampleHost.startServers()
        // RECORD_AUDIO is granted by default. The permission test denies it first to go through
        // the request.
        IkaraSdk.initSDK(app, "test")
        AppComponentHolder.init(app)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The host app's version, which the beat player puts in its user agent.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0"
    }

    /**
     * Every controller open builds is kept here so stop can tear it down. m6 removes its own as it
     * goes.
     */
    private val screens = mutableListOf<ActivityController<RecordActivity>>()

    @After
    fun stop() {
        // Screens left open would keep their receivers (LocalBroadcastManager outlives the test).
        screens.forEach { it.pause().stop().destroy() }
        IkaraRecorder.stopRecord()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * In these tests, "en.yokara" opens the prep screen and "vi" with a local beat opens the lyric
     * record screen. When beat is null, the template writes the word null, so localBeatPath is
     * JSON null. A beat path is written in quotes instead.
     */
    private fun json(language: String, performanceType: String = "SOLO", beat: String? = null) = """
        {"version":"1.0","performanceType":"$performanceType","recordingIDLocal":7,"isRecordVideo":false,
         "user":{"userId":"user-an","name":"An","gender":"male","accountType":"NORMAL","role":"USER"},
         "deviceInfo":{"userId":"user-an","platform":"ANDROID","packageName":"test","language":"$language"},
         "nativeEditRecordModel":{"songModel":{"_id":1,"songName":"First song","videoId":"vid-1"},
           "localPathInfo":{"localBeatPath":${beat?.let { "\"$it\"" }}}}}
    """.trimIndent()

    /**
     * nextStartedActivity takes the intent openRecord started, so each call to open uses a fresh
     * one.
     */
    private fun open(json: String): ActivityController<RecordActivity> {
        IkaraSdk.openRecord(host, json, recordListener, mixingListener)
        val intent = shadowOf(host).nextStartedActivity
        // A second on the clock, as on a device, so the first tap passes the double-tap guard.
        return Robolectric.buildActivity(RecordActivity::class.java, intent).setup()
            .also { screens += it; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
    }

    @Test
    fun m1OpensThePrepScreenAndBadJsonCloses() {
        val screen = open(json("en.yokara")).get()
        assertEquals("PrepAndRecordWithDeeparFlutterFragment",
            screen.supportFragmentManager.fragments[0].childFragmentManager.fragments[0].javaClass.simpleName)
        assertTrue(calls.contains("downloadRecordBeat"))

        // The JSON text "null" carries no record data, so the screen finishes at once with the
        // toast checked below.
        val bad = open("null").get()
        assertTrue(bad.isFinishing)
        assertEquals("Data bị thiếu", ShadowToast.getTextOfLatestToast())
    }

    /**
     * The record fragment sits inside the nav host, which is the activity's first fragment.
     */
    private fun prepScreen(): Pair<RecordActivity, PrepAndRecordWithDeeparFlutterFragment> {
        val activity = open(json("en.yokara")).get()
        val navHost = activity.supportFragmentManager.fragments[0]
        return activity to navHost.childFragmentManager.fragments[0] as PrepAndRecordWithDeeparFlutterFragment
    }

    /**
     * Taps the yes button of the latest dialog, then runs the looper so its action completes.
     */
    private fun confirm() {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yesButton1).performClick()
        idle()
    }

    @Test
    fun m3m4TheBeatArrivesThenTheCountdownStartsTheTake() {
        val (_, fragment) = prepScreen()
        // The download is reported half done, so the screen is still marked as downloading. After
        // startTake, the progress reads 100.
        beatProgress(50)
        assertTrue(fragment.isProgressDownloadBeat)
        startTake(fragment, 40)
        assertEquals(100, fragment.lastProgress)
        assertTrue(fragment.isRecord)
        assertEquals(View.GONE, fragment.binding.rlCountDown.visibility)
    }

    @Test
    fun m9ASavedTakeReachesTheHost() {
        val (activity, fragment) = prepScreen()
        startTake(fragment, 40)
        // 31 s is past the 30 s mark; below it a take can only be discarded, as the next test
        // shows.
        IkaraRecorder.seekTo(31_000)
        fragment.binding.buttonView.findViewById<View>(R.id.lnSaveRecord).performClick()
        confirm()
        waitFor("the take to reach the host") { calls.contains("closeNativeView") }
        // The exact list shows that no other callback came between the beat download and the
        // close.
        assertEquals(listOf("downloadRecordBeat", "saveRecording", "closeNativeView"), calls)
        val session = saved.single()!!
        assertNotNull(session.localPathInfo.localVocalPath)
        assertTrue(File(session.localPathInfo.localVocalPath!!).length() > 0)
        // 7 is the recordingIDLocal from the JSON.
        assertEquals(7L, session.newRecording.recordingIDLocal)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun m9ATakeUnder30sCanOnlyBeDiscarded() {
        val (activity, fragment) = prepScreen()
        startTake(fragment, 40)
        // Without a seek the take is still under 30 s, so confirming closes the screen without
        // saving.
        fragment.binding.buttonView.findViewById<View>(R.id.lnSaveRecord).performClick()
        confirm()
        assertFalse(calls.contains("saveRecording"))
        assertTrue(calls.contains("closeNativeView"))
        assertTrue(activity.isFinishing)
    }

    /** A list's row (lists fed through a differ fill in a moment later). */
    private fun item(list: RecyclerView, position: Int, id: Int): View {
        // Each round scrolls and runs the looper again, because rows from a differ appear only
        // after it posts its results.
        waitFor("row $position") { list.scrollToPosition(position); idle(); list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)
    }

    private fun tap(view: View) {
        // 600 ms of clock pass first, so taps in a row are not dropped by the double-tap guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        view.performClick()
        idle()
    }

    @Test
    fun m7PauseThenResume() {
        val (_, fragment) = prepScreen()
        startTake(fragment, 40)
        val play = fragment.binding.buttonView.findViewById<View>(R.id.rlPlay)
        tap(play)
        assertFalse(IkaraRecorder.isPlaying())
        // The position stays the same over 200 ms of real time, which shows the recorder is really
        // paused.
        val paused = IkaraRecorder.getPosition()
        Thread.sleep(200)
        assertEquals(paused, IkaraRecorder.getPosition())
        tap(play)
        assertTrue(IkaraRecorder.isPlaying())
    }

    @Test
    fun m8RestartRewindsAfterANewCountdown() {
        val (_, fragment) = prepScreen()
        startTake(fragment, 40)
        IkaraRecorder.seekTo(20_000)
        tap(fragment.binding.buttonView.findViewById(R.id.lnRestartRecord))
        confirm()
        assertEquals(View.VISIBLE, fragment.binding.rlCountDown.visibility)
        waitFor("the take to rewind") { !IkaraRecorder.isPlaying() }
        // Six seconds of clock let the new countdown run out. A position under 5 s then shows the
        // take restarted from the start, not from 20 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        waitFor("the take to start again") { IkaraRecorder.isPlaying() }
        assertTrue(IkaraRecorder.getPosition() < 5_000)
    }

    @Test
    fun m11TwoPresetsThenTheCustomEchoReachTheEngineAndTheTake() {
        val (_, fragment) = prepScreen()
        startTake(fragment, 40)
        tap(fragment.binding.buttonView.findViewById(R.id.lnEffectRecord))
        val presets = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rcvPresetEffect)
        // Preset 1 sets reverb to 40. After preset 3, the echo slider drives reverb directly, so
        // 55 reaches the engine.
        tap(item(presets, 1, R.id.content))
        assertEquals(40, LiveEffectEngine.reverb)
        tap(item(presets, 3, R.id.content))
        ShadowDialog.getLatestDialog().findViewById<SeekBar>(R.id.seekBarEcho).progress = 55
        idle()
        assertEquals(55, LiveEffectEngine.reverb)
        IkaraRecorder.seekTo(31_000)
        tap(fragment.binding.buttonView.findViewById(R.id.lnSaveRecord))
        confirm()
        waitFor("the take to reach the host") { saved.isNotEmpty() }
        // The custom echo is stored in the saved recording's KARAOKE preset as the string "55".
        assertEquals("55", saved.single()!!.newRecording.newEffects.effects!!["KARAOKE"]!!.parameters["ECHO"])
    }

    @Test
    fun m5TheLyricScreenScrollsTwoLinesWithTheTake() {
        // Two lines start at 0.5 s and 20 s. Gson's toJson turns the lyric into a quoted JSON
        // string for the content field.
        val lyric = """{"lines":[{"words":[{"startTime":0.5,"text":"First line"}]},{"words":[{"startTime":20.0,"text":"Second line"}]}]}"""
        val json = json("vi", beat = beat(40)).replace(""""videoId":"vid-1"""",
            """"videoId":"vid-1","selectedLyric":{"key":"lyric-1","type":1,"content":${com.google.gson.Gson().toJson(lyric)}}""")
        val activity = open(json).get()
        val fragment = activity.supportFragmentManager.fragments[0].childFragmentManager.fragments[0] as RecordWithLyricFragmentNew
        val lines = fragment.binding.lyricView.findViewById<LinearLayout>(R.id.karaokeDisplayElement)
        assertEquals("First line", (lines.getChildAt(0) as TextView).text.toString())
        assertEquals("Second line", (lines.getChildAt(1) as TextView).text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        waitFor("the take to start") { IkaraRecorder.isPlaying() }
        // 21 s is past the second line's 20 s start, so that line moves to the top.
        IkaraRecorder.seekTo(21_000)
        waitFor("the second line") { (lines.getChildAt(0) as TextView).text.toString() == "Second line" }
    }

    /** Dexter's see-through activity asks the system for one permission; the user answers. */
    private fun answerPermission(permission: String, granted: Boolean) {
        // Dexter starts its own activity for each permission. The test sets the permission state
        // first, then builds that activity and delivers the result, using 0 for granted and -1 for
        // denied as the platform does.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(DexterActivity::class.java.name, intent.component!!.className)
        if (granted) shadowOf(app).grantPermissions(permission) else shadowOf(app).denyPermissions(permission)
        val dexter = Robolectric.buildActivity(DexterActivity::class.java, intent).setup().get()
        dexter.onRequestPermissionsResult(42, arrayOf(permission), intArrayOf(if (granted) 0 else -1))
        idle()
    }

    @Test
    fun m2MicrophoneThenCameraADeniedCameraLeavesAudioUnlessVideoIsRequired() {
        // The microphone is denied first so the screen has to ask for it. The camera is marked as
        // one to explain before asking.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO)
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        val (activity, fragment) = prepScreen()
        answerPermission(Manifest.permission.RECORD_AUDIO, true)
        answerPermission(Manifest.permission.CAMERA, false)
        // A denied camera leaves an audio take: the screen stays open and the camera view is
        // hidden.
        assertFalse(activity.isFinishing)
        assertEquals(View.GONE, fragment.binding.cameraView.visibility)
        // The other page of the record button: ask for a duet.
        tap(item(fragment.binding.buttonPrepRecord.findViewById(R.id.picker), 1, R.id.rlBtnRecord))
        assertEquals("ASK4DUET", fragment.performanceTypeRecord)

        // The same denial with isRecordVideo true finishes the screen.
        val video = open(json("en.yokara").replace("\"isRecordVideo\":false", "\"isRecordVideo\":true")).get()
        answerPermission(Manifest.permission.CAMERA, false)
        assertTrue(video.isFinishing)
    }

    @Test
    fun m16AnUnpluggedHeadsetAndACallEndTheTakeWithAMessage() {
        val (activity, fragment) = prepScreen()
        startTake(fragment, 40)
        // ACTION_HEADSET_PLUG with state 0 reports an unplugged headset.
        app.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0))
        idle()
        assertEquals(app.getString(R.string.msg_error_headset_unplug), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)

        val (second, secondFragment) = prepScreen()
        startTake(secondFragment, 40)
        // An audio error reported by the recorder ends the second take with the phone-call
        // message.
        IkaraRecorder.onErrorAudio(1)
        idle()
        assertEquals(app.getString(R.string.msg_error_phone_incomming), ShadowToast.getTextOfLatestToast())
        assertTrue(second.isFinishing)
        // Neither interrupted take reached saveRecording.
        assertFalse(calls.contains("saveRecording"))
    }

    @Test
    fun m10BackIsIgnoredInTheCountdownThenAsksAndCancelsTheTake() {
        val (activity, fragment) = prepScreen()
        // The block runs while the countdown is on, so back is checked there.
        startTake(fragment, 40) {
            activity.onBackPressedDispatcher.onBackPressed()
            idle()
            assertFalse(activity.isFinishing)
        }
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        confirm()
        assertTrue(activity.isFinishing)
        // Cancelling after the countdown closes without saving, so only these two callbacks came.
        assertEquals(listOf("downloadRecordBeat", "closeNativeView"), calls)
    }

    /** The prep screen with the sticker list the REST server gives (a free and a level-2 sticker). */
    private fun prepScreenWithStickers(): Pair<RecordActivity, PrepAndRecordWithDeeparFlutterFragment> {
        // The list is emptied so the wait below sees only the list the server sends, 3 effects.
        EffectRepository.effects = ArrayList()
        return prepScreen().also { waitFor("the sticker list") { EffectRepository.effects.size == 3 } }
    }

    @Test
    fun m17AVipUpgradeWhileRecordingUnlocksTheLevel2Sticker() {
        val (_, fragment) = prepScreenWithStickers()
        val crown = EffectRepository.effects.first { it.id == "effect-crown" }
        assertTrue(crown.isNeedVip)
        // The VIP_INFO broadcast with vipLevel 2 unlocks the crown sticker and turns the user's
        // account into VIP.
        app.sendBroadcast(Intent("VIP_INFO").putExtra("VIP_INFO", """{"isVip":true,"vipLevel":2}"""))
        idle()
        assertFalse(crown.isNeedVip)
        assertEquals("VIP", fragment.user!!.accountType)
    }

    @Test
    fun m6ADuetSingsOverTheOriginalOnlyForVip() {
        // Each round tears down its own screen and recorder, because the next round opens another
        // screen in the same test.
        for (accountType in listOf("VIP", "NORMAL")) {
            val json = json("en.yokara", "DUET").replace("\"accountType\":\"NORMAL\"", "\"accountType\":\"$accountType\"")
                .replace("\"localPathInfo\"", """"recordingModel":{"recordingId":"rec-7","sex":"f","onlineMp3Recording":"original.mp3",
                    "owner":{"userId":"user-binh"},"song":{"_id":1,"songName":"First song","songUrl":"beat.mp3"}},"localPathInfo"""")
            val fragment = open(json).get().supportFragmentManager.fragments[0].childFragmentManager.fragments[0]
                as PrepAndRecordWithDeeparFlutterFragment
            startTake(fragment, 40)
            assertEquals("DUET", fragment.performanceType)
            // The host's download gave the song's own audio; a VIP sings over the original's.
            assertEquals(if (accountType == "VIP") "original.mp3" else "song.mp3", fragment.song!!.songUrl)
            // removeLast takes the screen out of screens, so stop does not destroy it a second
            // time.
            screens.removeLast().pause().stop().destroy()
            IkaraRecorder.stopRecord()
        }
    }

    /** The lyric screen's menu (the header's lyric button), then one of its options. */
    private fun lyricMenu(header: View, option: Int) {
        tap(header.findViewById(R.id.btnEditLyric))
        val found = ArrayList<View>()
        // The option is found by its string in the dialog's views. single fails if none or several
        // match.
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(found, app.getString(option), View.FIND_VIEWS_WITH_TEXT)
        tap(found.single())
    }

    @Test
    fun m12TheLyricMenuGrowsTheFontTwiceAndComesBackFromTheEditor() {
        val activity = open(json("vi", beat = beat(40))).get()
        val fragment = activity.supportFragmentManager.fragments[0].childFragmentManager.fragments[0] as RecordWithLyricFragmentNew
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        waitFor("the take to start") { IkaraRecorder.isPlaying() }
        fun menu(option: Int) = lyricMenu(fragment.binding.headerView, option)
        menu(R.string.record_lyric_menu_font_size)
        // Opening the font-size option pauses the take.
        assertFalse(IkaraRecorder.isPlaying())
        val plus = activity.findViewById<View>(R.id.plusFontsize)
        tap(plus)
        tap(plus)
        // Two taps on plus bring the lyric font size to 30.
        assertEquals(30, fragment.binding.lyricView.karaokeDisplay.fontSize)
        menu(R.string.record_lyric_menu_edit)
        val editor = shadowOf(activity).nextStartedActivityForResult
        assertEquals("zalroria.ikara.ikarasdk.ui.mainComponent.lyric.LyricEditorActivity", editor.intent.component!!.className)
        // The editor's result is delivered as RESULT_OK with CURRENTSONG false. The take then goes
        // on and the screen stays open.
        shadowOf(activity).receiveResult(editor.intent, Activity.RESULT_OK, Intent().putExtra("CURRENTSONG", false))
        idle()
        waitFor("the take to go on") { IkaraRecorder.isPlaying() }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun m12ATimedLyricChosenAfterAPlainOneShowsItsLines() {
        val plain = """{"key":"lyric-0","type":0,"content":"Plain words"}"""
        // The plain lyric has type 0 and the timed one type 1. The plain one is selected first and
        // the timed one is second in the list.
        val timed = """{"key":"lyric-1","type":1,"content":${com.google.gson.Gson().toJson("""{"lines":[{"words":[{"startTime":0.5,"text":"First line"}]}]}""")}}"""
        val json = json("vi", beat = beat(40)).replace(""""videoId":"vid-1"""", """"videoId":"vid-1","lyrics":[$plain,$timed],"selectedLyric":$plain""")
        val activity = open(json).get()
        val fragment = activity.supportFragmentManager.fragments[0].childFragmentManager.fragments[0] as RecordWithLyricFragmentNew
        val lines = fragment.binding.lyricView.findViewById<LinearLayout>(R.id.karaokeDisplayElement)
        lyricMenu(fragment.binding.headerView, R.string.record_lyric_menu_choose)
        val list = activity.findViewById<ListView>(R.id.dialogplus_list)
        // Position 1 picks the second entry, the timed lyric.
        list.performItemClick(null, 1, 1)
        waitFor("the timed lyric on screen") { lines.isShown }
        assertEquals("First line", (lines.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun m12TheLyricChosenOnThePrepScreenIsTheSongs() {
        val plain = """{"key":"lyric-0","type":0,"content":"Plain words"}"""
        val other = """{"key":"lyric-1","type":0,"content":"Other words"}"""
        val activity = open(json("en.yokara").replace(""""videoId":"vid-1"""", """"videoId":"vid-1","lyrics":[$plain,$other],"selectedLyric":$plain""")).get()
        val fragment = activity.supportFragmentManager.fragments[0].childFragmentManager.fragments[0] as PrepAndRecordWithDeeparFlutterFragment
        lyricMenu(fragment.binding.headerView, R.string.record_lyric_menu_choose)
        activity.findViewById<ListView>(R.id.dialogplus_list).performItemClick(null, 1, 1)
        idle()
        // The choice becomes the selected lyric of the fragment's song.
        assertEquals("lyric-1", fragment.song?.selectedLyric?.key)
    }

    @Test
    fun m13m15VideoStopsAtDeepArsLicenceCheckThenTheTakeIsAudio() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val (activity, fragment) = prepScreen()
        // Video mode and the lens button start DeepAR. Its licence check fails here, which shows
        // the camera error toast.
        tap(fragment.binding.headerView.findViewById(R.id.rlPrepRecordVideo))
        tap(fragment.binding.buttonFilterSticker.findViewById(R.id.imvIconLens))
        waitFor("DeepAR's refusal") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.msg_error_record_camera) }
        assertFalse(fragment.binding.cameraView.deepARInitSuccess)
        assertFalse(activity.isFinishing)
        // The screen falls back to audio: the camera setting is off (the next screen opens in audio) and the button starts a take.
        assertEquals(View.GONE, fragment.binding.buttonFilterSticker.visibility)
        assertFalse(fragment.isRecordCamera())
        startTake(fragment, 40)
    }

    @Test
    fun m13TappingTheSelectedAudioModeKeepsAudio() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val (_, fragment) = prepScreen()
        // This taps audio while it is already selected, without the 600 ms wait.
        fragment.binding.headerView.findViewById<View>(R.id.rlPrepRecordAudio).performClick()
        assertFalse("the selected audio mode switched to the camera", fragment.isRecordCamera())
        assertEquals(View.GONE, fragment.binding.cameraView.visibility)
    }

    @Test
    fun m18TheHeaderTimerFollowsTheTakeAndTheBeatVideoIsPulledInSteps() {
        val (_, fragment) = prepScreen()
        startTake(fragment, 40)
        IkaraRecorder.seekTo(12_000)
        val timer = fragment.binding.headerView.findViewById<TextView>(R.id.tvRecord)
        // The timer shows elapsed/total as mm:ss, so 12 s of a 40 s take reads "00:12/00:40".
        waitFor("the timer at 12 s") { timer.text.startsWith("00:12/00:40") }
        // The beat video has not moved (no video here), so each update pulls it 20 ms further, up to 200.
        waitFor("the beat video's offset at its bound") { fragment.ext == 200L }
    }
}
