/*
 * Opens the record screens and the lyric editor through ExampleHost in a fixed 400x860 dp
 * Robolectric window and uses ExampleHost.assertReachable to check the listed controls in each
 * state. openRecord rewrites examples/record-solo.json into a temp file to pick the screen by
 * device language and to set the take number and beat path. It then idles the main looper before a
 * test looks up the fragment, which screenFragment digs out of the nested fragment managers. After
 * each test, ExampleHost.closeAll and IkaraRecorder.stopRecord run so no screen or take carries
 * into the next one.
 */
package example

import android.Manifest
import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.ui.mainComponent.lyric.LyricEditorActivity
import zalroria.ikara.ikarasdk.ui.mainComponent.lyric.LyricPreviewFragment
import zalroria.ikara.ikarasdk.ui.mainComponent.record.lyric.RecordWithLyricFragmentNew
import zalroria.ikara.ikarasdk.ui.mainComponent.record.mp4.deepar.PrepAndRecordWithDeeparFlutterFragment
import zalroria.ikara.nativelib.record.IkaraRecorder

/** On the example host's 400x860 dp window the record screens' and the lyric editor's controls lie on screen at a tappable size. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h860dp")
class ScreenLayoutTest {
    /**
     * Grants RECORD_AUDIO on the shadow application before each test, so the record screens open
     * with microphone access already granted.
     */
    @Before
    fun microphone() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)

    @After
    fun close() {
        ExampleHost.closeAll()
        // Runs after closeAll, and only if closeAll returns without throwing.
        IkaraRecorder.stopRecord()
    }

    /** examples/record-solo.json with that device language ("vi" opens the lyric screen) and beat, as take 7 (startTake's beat). */
    private fun openRecord(language: String, beat: String? = null): Activity {
        // Each call writes a fresh temp copy, so the shared example file is never edited.
        val json = File.createTempFile("record-solo", ".json")
        // Each replace takes effect only if the example holds that exact text, spacing included. A
        // null beat leaves localPathInfo empty, while beat "b.m4a" gives {"localBeatPath":
        // "b.m4a"}.
        json.writeText(File("examples/record-solo.json").readText().replace("\"language\": \"vi\"", "\"language\": \"$language\"")
            .replace("\"recordingIDLocal\": 1", "\"recordingIDLocal\": 7")
            .replace("\"localPathInfo\": {}", "\"localPathInfo\": {${beat?.let { "\"localBeatPath\": \"$it\"" } ?: ""}}"))
        // The !! fails the test at once if open returns null. The one-second idle lets posted work
        // run before the caller reads the fragment tree.
        return ExampleHost.open("openRecord", json.path)!!.also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
    }

    /**
     * Requires a FragmentActivity whose first fragment holds the screen as its own first child.
     * Any other layout throws a ClassCastException or IndexOutOfBoundsException here.
     */
    private fun Activity.screenFragment() =
        (this as FragmentActivity).supportFragmentManager.fragments[0].childFragmentManager.fragments[0]

    @Test
    fun cameraScreenInPrepAndWhileRecording() {
        // A language other than "vi" gives the camera prepare screen, which the cast on the next
        // line depends on.
        val screen = openRecord("en.yokara")
        val fragment = screen.screenFragment() as PrepAndRecordWithDeeparFlutterFragment
        val root = fragment.requireView()
        ExampleHost.assertReachable(root, R.id.lnBack, R.id.tv_song_name, R.id.rlPrepRecordAudio, R.id.rlPrepRecordVideo, R.id.lnBgRecord,
            R.id.rlBtnRecord, R.id.liveStagePrepRecordAudio)

        // The countdown is checked inside the block while startTake is still running; the
        // recording controls are checked only after it returns.
        ExampleHost.startTake(fragment, 40) { ExampleHost.assertReachable(root, R.id.rlCountDown) }
        ExampleHost.assertReachable(root, R.id.lnBack, R.id.tvRecord, R.id.rlPlay, R.id.lnRestartRecord, R.id.lnSaveRecord, R.id.lnEffectRecord)
        // After play is tapped, the three controls checked next must still be reachable.
        ExampleHost.tap(root.findViewById(R.id.rlPlay))
        ExampleHost.assertReachable(root, R.id.rlPlay, R.id.lnRestartRecord, R.id.lnSaveRecord)
    }

    @Test
    fun lyricScreenWhileRecording() {
        // The lyric screen is given a beat through localBeatPath, so the take has audio to start
        // on.
        val screen = openRecord("vi", ExampleHost.beat(40))
        val fragment = screen.screenFragment() as RecordWithLyricFragmentNew
        val root = fragment.requireView()
        ExampleHost.assertReachable(root, R.id.rlCountDown, R.id.lnBack, R.id.btnEditLyric)
        // Six seconds of fake looper time let the countdown run out. waitFor then holds until
        // IkaraRecorder reports playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        ExampleHost.waitFor("the take to start") { IkaraRecorder.isPlaying() }
        ExampleHost.assertReachable(root, R.id.lyricView, R.id.tvRecord, R.id.rlPlay, R.id.lnRestartRecord, R.id.lnSaveRecord, R.id.lnEffectRecord)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the tab's word is measured in the real font
    fun lyricEditorEachPage() {
        // The cast fails the test if the screen that opens is not the lyric editor.
        val editor = ExampleHost.open("openLyricEditorActivity", "examples/lyric-json.json") as LyricEditorActivity
        val pager: ViewPager2 = editor.findViewById(R.id.viewPager)
        // Each pair maps a pager page index to the controls that must be reachable on that page;
        // pages 2 and 3 share imageButton1 and seekBar1.
        for ((page, ids) in listOf(0 to intArrayOf(R.id.fromFileButton, R.id.lyricsEditText), 1 to intArrayOf(R.id.resetButton),
            2 to intArrayOf(R.id.imageButton1, R.id.seekBar1, R.id.nextLineButton, R.id.nextWordButton, R.id.previousLineButton, R.id.syncButton),
            3 to intArrayOf(R.id.imageButton1, R.id.seekBar1, R.id.leftButton, R.id.rightButton), 4 to intArrayOf(R.id.submitButton))) {
            // Setting currentItem and then idling lets the pager attach the page before it is
            // checked.
            pager.currentItem = page
            ExampleHost.idle()
            // requireView throws if the fragment that createFragment returns has no view, which
            // fails the loop for that page.
            ExampleHost.assertReachable(editor.viewPagerAdapter.createFragment(page).requireView(), *ids)
        }
        // The preview's lines, sung and not, read on the lyric view's background; the tab's word stays on one line.
        val lines = (editor.viewPagerAdapter.createFragment(3) as LyricPreviewFragment).binding.karaokeDisplayElement
        // Only the first line of the preview is checked, and it must be a Spanned or the cast
        // throws.
        val line = (lines.getChildAt(0) as TextView).text as Spanned
        val colours = line.getSpans(0, line.length, ForegroundColorSpan::class.java).map { it.foregroundColor }
        // 4.5:1 is the usual minimum contrast for body text. Every span colour must meet it
        // against the background, and an empty span list also fails. The background must be a
        // ColorDrawable.
        assertTrue(colours.isNotEmpty() && colours.all { ColorUtils.calculateContrast(it, (lines.background as ColorDrawable).color) >= 4.5 })
        // single() fails unless exactly one view inside the tab layout shows the word.
        val tab = ArrayList<View>().also { editor.findViewById<View>(R.id.tabLayout).findViewsWithText(it, "Preview", View.FIND_VIEWS_WITH_TEXT) }
        // A line count of 1 means the tab's word did not wrap in the measured font.
        assertEquals(1, (tab.single() as TextView).lineCount)
    }
}
