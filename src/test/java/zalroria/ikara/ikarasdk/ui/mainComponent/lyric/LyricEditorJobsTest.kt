/*
 * Drives the lyric editor activity under Robolectric. Each test builds it from a song JSON file
 * and moves through its five pager steps: edit, parts, sync, preview and submit. It then checks
 * the lyrics object the activity holds, its toasts and dialogs, and the result it returns. A local
 * ApiServer stands in for the REST backend, and setUp gives its address to RetrofitService before
 * the app component is built. The main looper only moves when idle advances it, so timed playback
 * in the sync and preview steps covers exactly the milliseconds each test idles.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.lyric

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.Spinner
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import apiserver.ApiServer
import di.AppComponentHolder
import java.io.File
import java.time.Duration
import model.LyricsObject
import model.Song
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.core.api.RetrofitService
import zalroria.ikara.nativelib.livestream.utils.GsonUtils

/**
 * N1–N6: the lyric editor opened with a song JSON as the record screen's lyric menu and the
 * host's openLyricEditorActivity open it; submitting goes to the REST server replacement.
 */
@RunWith(RobolectricTestRunner::class)
class LyricEditorJobsTest {
    /**
     * JUnit creates a new instance of the class for each test, so each test gets its own server.
     * stop shuts it after the test.
     */
    private val server = ApiServer(0).start()

    @Before
    fun setUp() {
        // The property is set before init, so whatever init builds from it uses this server's
        // address.
        System.setProperty(RetrofitService.BASE_URL_PROPERTY, server.baseUrl())
        AppComponentHolder.init(RuntimeEnvironment.getApplication())
        // the id the host gave the record screen: a user the server knows
        AppComponentHolder.appComponent.spUtils.deviceId = "user-an"
        // the local beat is a real file; the platform player is Robolectric's, a minute long
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
    }

    @After
    fun stop() = server.stop()

    /**
     * idleFor moves the main looper's clock forward by ms and runs what falls due. With the
     * default of 0, only work that is already due runs.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * change is applied to the parsed Song before it is serialized into the "song" extra, so a
     * test can alter one field without another file. setup runs the activity to resumed, and 100
     * ms of idling lets posted work run.
     */
    private fun open(json: String, change: Song.() -> Unit = {}): LyricEditorActivity {
        val song = GsonUtils.deserialize(File(json).readText(), Song::class.java).apply(change)
        val intent = Intent(RuntimeEnvironment.getApplication(), LyricEditorActivity::class.java)
            .putExtra("song", GsonUtils.serialize(song))
        return Robolectric.buildActivity(LyricEditorActivity::class.java, intent).setup().get().also { idle(100) }
    }

    /**
     * Sets the page directly instead of through a tab and returns the page the pager ends on. When
     * the activity refuses to leave a step, that is a lower page than the one asked for.
     */
    private fun LyricEditorActivity.go(page: Int): Int {
        val pager = findViewById<ViewPager2>(R.id.viewPager)
        pager.currentItem = page
        idle(100)
        return pager.currentItem
    }

    /** A tap on a step's tab, as the user moves between steps; the page the pager then shows. */
    private fun LyricEditorActivity.tapTab(page: Int): Int {
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(page)!!.view.performClick()
        idle(1_000)
        return findViewById<ViewPager2>(R.id.viewPager).currentItem
    }

    /**
     * Each accessor calls createFragment instead of finding a shown fragment. The checks then read
     * its binding and live lists, which only works if the adapter hands back the fragment already
     * on screen.
     */
    private val LyricEditorActivity.editor get() = viewPagerAdapter.createFragment(0) as LyricEditorFragment
    private val LyricEditorActivity.parts get() = viewPagerAdapter.createFragment(1) as LyricSexFragment
    private val LyricEditorActivity.sync get() = viewPagerAdapter.createFragment(2) as LyricSyncFragment
    private val LyricEditorActivity.preview get() = viewPagerAdapter.createFragment(3) as LyricPreviewFragment
    private val LyricEditorActivity.submit get() = viewPagerAdapter.createFragment(4) as LyricSubmitFragment

    /**
     * The !! throws if the activity has no lyrics object yet.
     */
    private fun LyricEditorActivity.word(line: Int, word: Int) = lyricsInObject!!.lines[line].words[word]

    @Test
    fun plainLyricIsFormattedEmptyTextRefusedAndBackAsksFirst() {
        val activity = open("examples/lyric-plain.json")
        val text = activity.editor.binding.lyricsEditText
        assertEquals("Twinkle twinkle, little star\nHow I wonder what you are!\nUp above the world so high",
            text.text.toString())

        // Text made only of spaces and line breaks counts as empty, so the move to step 1 is
        // refused.
        text.setText(" \n  ")
        assertEquals(0, activity.tapTab(1))
        assertEquals("Please enter the lyrics first.", ShadowToast.getTextOfLatestToast())
        // the refused step stays shown: its tab and its text field
        assertEquals(0, activity.findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)
        // getGlobalVisibleRect returns true only when part of the field is actually on screen,
        // which is stronger than a visibility flag.
        assertTrue(text.isShown && text.getGlobalVisibleRect(Rect()))

        text.setText("Twin\\kle twinkle\nlittle star")
        assertEquals(1, activity.go(1))
        // The backslash splits "Twin\kle" into "Twin" and "kle ", as the plain-activity test also
        // shows. The parts list has one row for each of the two lines.
        assertEquals(listOf("Twin", "kle ", "twinkle"), activity.lyricsInObject!!.lines[0].words.map { it.text })
        assertEquals(2, activity.parts.adapter!!.itemCount)

        // Back first opens a confirmation dialog. The negative button keeps the editor open, and
        // the positive one finishes it with RESULT_OK.
        activity.onBackPressed()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The default of true would make this check fail if the extra were absent, so false must
        // have been put into the result.
        assertFalse(shadowOf(activity).resultIntent.getBooleanExtra(LyricEditorActivity.CURRENT_SONG_STR, true))
    }

    @Test
    fun editedTimedLyricKeepsItsTimingsTakesPartsAndIsCheckedWhenSynced() {
        val activity = open("examples/lyric-json.json")
        val text = activity.editor.binding.lyricsEditText
        // A timed lyric is shown as text, with a backslash between the pieces of a word split into
        // several timed parts.
        assertEquals("Twin\\kle twin\\kle, lit\\tle star\nHow I won\\der\nUp a\\bove the world", text.text.toString())

        text.setText(text.text.toString().replace("world", "sky"))
        // a tap on a later step's tab does not skip the steps that take in the edited text
        assertEquals(0, activity.tapTab(4))
        assertEquals(1, activity.go(1))
        assertEquals(9.2f, activity.word(2, 3).startTime)
        assertNull(activity.word(2, 4).startTime)
        // The parts m and f come from the song's JSON; the third line has none.
        assertEquals(listOf("m", "f", null), activity.lyricsInObject!!.lines.map { it.sex })

        // N3: the third line sung by both, then every part reset
        val rows = activity.parts.binding.listView1
        // Spinner position 1 of the third row sets that line's part to "b".
        rows.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<Spinner>(R.id.spinner1).setSelection(1)
        idle(100)
        assertEquals("b", activity.lyricsInObject!!.lines[2].sex)
        // Reset clears every line's part but keeps all three rows.
        activity.parts.binding.resetButton.performClick()
        idle(100)
        assertEquals(listOf(null, null, null), activity.lyricsInObject!!.lines.map { it.sex })
        assertEquals(3, rows.adapter!!.itemCount)

        // N4: "sky" has no time yet; the check sends the user back to it
        assertEquals(2, activity.go(2))
        // Step 2 opens, but step 3 is refused while "sky" has no time, and the pager stays on 2.
        assertEquals(2, activity.go(3))
        assertEquals("The word sky is not synchronised yet.", ShadowToast.getTextOfLatestToast())
        val sync = activity.sync.binding
        // About 7 s of clock pass before the sync button, so the word is stamped near 7.0 s.
        sync.imageButton1.performClick()
        idle(7_000)
        sync.syncButton.performClick()
        assertEquals(7.0f, activity.word(2, 4).startTime!!, 0.15f)
        assertEquals(2, activity.go(3))
        // 7.0 s is earlier than the 9.2 s of the word before it, so the check refuses again with
        // an order message.
        assertEquals("The word sky is synchronised before the.", ShadowToast.getTextOfLatestToast())
        sync.imageButton1.performClick()
        idle(3_500)
        sync.syncButton.performClick()
        assertEquals(3, activity.go(3))
        // The second stamp comes 3.5 s of clock later, at about 10.5 s, which is after 9.2 s, so
        // step 3 opens.
        assertEquals(10.5f, activity.word(2, 4).startTime!!, 0.15f)
    }

    @Test
    fun previewShiftsTheLyricAndSubmitSendsItWithPartsAndDelay() {
        val activity = open("examples/lyric-json.json")
        // The steps are visited in order, 1 then 2 then 3, because a jump past the edit step is
        // refused.
        assertEquals(3, (1..3).map { activity.go(it) }.last())

        // N5: +500 ms; at 4.6 s of the beat the second line (5.0 s) is already shown
        val preview = activity.preview.binding
        // One left and six right taps give -1 + 6 = 5, which the existing note reads as +500 ms.
        preview.leftButton.performClick()
        repeat(6) { preview.rightButton.performClick() }
        assertEquals("5", preview.delayTextView.text.toString())
        preview.imageButton1.performClick()
        idle(4_600)
        // The child's toString is the failure message, so a failing run shows which view was
        // found.
        assertTrue(preview.karaokeDisplayElement.getChildAt(0).toString(),
            (preview.karaokeDisplayElement.getChildAt(0) as android.widget.TextView).text.startsWith("How I won"))

        // N6
        assertEquals(4, activity.go(4))
        val submit = activity.submit.binding
        // The wait message appears at once. The loop then runs the looper and sleeps 20 ms, for up
        // to 250 rounds (about 5 s), until submited turns true.
        submit.submitButton.performClick()
        assertEquals("Please wait while the lyrics are sent.", submit.successTextView.text.toString())
        for (i in 0 until 250) {
            idle()
            if (activity.submited) break
            Thread.sleep(20)
        }
        val lyric = activity.song!!.selectedLyric!!
        assertEquals("Lyrics of First song submitted (id ${lyric.privatedId}). Thank you!",
            submit.successTextView.text.toString())
        // The submitted lyric is added after the song's existing one and becomes selectedLyric.
        assertEquals(listOf("lyric-json-1", lyric.key), activity.song!!.lyrics.map { it.key })
        val sent = GsonUtils.deserialize(lyric.content, LyricsObject::class.java)!!
        assertEquals(listOf("m", "f", "b"), sent.lines.map { it.sex })
        assertEquals(0.5f, sent.lines[0].words[0].startTime!!, 0.001f)
        // delay is read from the class, not from an instance, so every preview shares it.
        // Submitting sets it back to 0.
        assertEquals(0, LyricPreviewFragment.delay)

        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        // After a submit, back finishes without a dialog and reports true for CURRENT_SONG_STR.
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra(LyricEditorActivity.CURRENT_SONG_STR, false))
    }

    @Test
    fun aSubmitTheServerRefusesLeavesTheSongUnsubmitted() {
        val activity = open("examples/lyric-json.json")
        assertEquals(4, (1..4).map { activity.go(it) }.last())
        // A device id the server does not know makes each submit fail. Two tries, each with about
        // 1 s of polling, show that a retry does not succeed either.
        AppComponentHolder.appComponent.spUtils.deviceId = "nobody"
        repeat(2) {
            activity.submit.binding.submitButton.performClick()
            for (i in 0 until 50) {
                idle()
                Thread.sleep(20)
            }
        }
        assertFalse(activity.submited)
        assertEquals(listOf("lyric-json-1"), activity.song!!.lyrics.map { it.key })
        // the user is told why and can leave
        assertEquals("Unknown user", activity.submit.binding.successTextView.text.toString())
        // After the refusal, the close button is shown so the user can leave.
        assertEquals(View.VISIBLE, activity.submit.binding.closeButton.visibility)
    }

    @Test
    fun aSongWhoseDownloadedBeatIsGoneStillOpensTheSyncPage() {
        // localSongUrl now points at a file that does not exist.
        val activity = open("examples/lyric-json.json") { localSongUrl = "build/removed-beat.mp3" }
        assertEquals(2, (1..2).map { activity.go(it) }.last())
        assertFalse(activity.isFinishing)
    }
}
