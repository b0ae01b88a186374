package zalroria.ikara.ikarasdk.ui.mainComponent.edit

import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import example.ExampleHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.ui.mainComponent.edit.effect.KaraokeEffectFragment
import zalroria.ikara.ikarasdk.ui.widget.discreteseekbar.DiscreteSeekBar

/**
 * A4, O1, O2, O3: openEditRecord opens the edit screen at the VIP or the normal karaoke effect panel; a slider
 * changes the recording's KARAOKE preset and the mix preview of its beat and vocal; closing the panel closes it.
 */
@RunWith(RobolectricTestRunner::class)
class EditJobsTest {
    @After
    fun closeScreens() = ExampleHost.closeAll()

    /** The edit screen the graph starts at, as the example host opens it (with its take and the mix-stream server). */
    private fun openEditRecord(json: String): Pair<EditActivity, EditForNormalFragment> {
        val edit = ExampleHost.open("openEditRecord", json) as EditActivity
        return edit to screenOf(edit)
    }

    private fun screenOf(edit: EditActivity): EditForNormalFragment {
        val nav = edit.supportFragmentManager.findFragmentById(R.id.nav_main) as NavHostFragment
        return nav.childFragmentManager.fragments.single() as EditForNormalFragment
    }

    /** A tab picked and its slider dragged: the value is the recording's, and the preview mixes with it. */
    private fun slide(screen: EditForNormalFragment, tab: View, bar: DiscreteSeekBar, counter: TextView, name: String) {
        val preview = screen.preview!!
        val before = preview.getGetHashCode()
        tab.performClick()
        ExampleHost.idle()
        ExampleHost.drag(bar)
        val karaoke = (screen.requireActivity() as EditActivity).nativeEditRecordModel.newRecording.newEffects.effects!!["KARAOKE"]!!
        assertEquals(counter.text.toString(), karaoke.parameters[name])
        assertTrue("the preview mixes with the new $name", ExampleHost.await {
            preview.getGetHashCode() != before && preview.getGetStatusArray().last() == preview.getGetHashCode()
        })
    }

    @Test
    fun aVipRecordingsSlidersAllReachTheRecordingAndThePreviewAndCloseClosesTheScreen() {
        val (edit, screen) = openEditRecord("examples/edit-vip.json")
        assertTrue(screen is EditForVipFragment)
        assertEquals("AUDIO", edit.nativeEditRecordModel.newRecording.recordingType)
        val panel = screen.childFragmentManager.fragments.single() as KaraokeEffectFragment
        panel.binding.apply {
            assertEquals("60", echoCounter.text.toString())
            assertEquals("-10", bassCounter.text.toString())
            assertEquals("70", warmCounter.text.toString())
            assertEquals(View.GONE, imgWarmVip.visibility)
            slide(screen, btnEchoKaraoke, seekBarEcho, echoCounter, "ECHO")
            slide(screen, btnBassKaraoke, seekbarBass, bassCounter, "BASS")
            slide(screen, btnTrebleKaraoke, seekBarTreble, trebleCounter, "TREBLE")
            slide(screen, btnWarmKaraoke, seekBarWarm, warmCounter, "WARM")
            slide(screen, btnThickKaraoke, seekBarThick, thickCounter, "THICK")
            btnCloseEffect.performClick()
        }
        assertTrue(edit.isFinishing)
    }

    @Test
    fun aNormalUsersEchoReachesTheRecordingAndThePreviewButWarmAndThickStayLocked() {
        val (edit, screen) = openEditRecord("examples/edit-normal.json")
        assertFalse(screen is EditForVipFragment)
        val panel = screen.childFragmentManager.fragments.single() as KaraokeEffectFragment
        panel.binding.apply {
            slide(screen, btnEchoKaraoke, seekBarEcho, echoCounter, "ECHO")
            btnWarmKaraoke.performClick()
            btnThickKaraoke.performClick()
            ExampleHost.idle()
            assertEquals(View.VISIBLE, imgThickVip.visibility)
            val shown = thickCounter.text.toString()
            ExampleHost.drag(seekBarThick)
            assertFalse(seekBarThick.isEnabled)
            assertEquals(0, seekBarThick.progress)
            assertEquals(shown, thickCounter.text.toString())
        }
        val preset = edit.nativeEditRecordModel.newRecording.newEffects.effects!!["KARAOKE"]!!
        assertEquals(setOf("BASS", "TREBLE", "ECHO"), preset.parameters.keys)
    }

    /** A rotation recreates the screen: the panel is back and its echo still reaches the recording and the preview. */
    @Test
    fun thePanelComesBackWhenTheScreenIsRecreated() {
        openEditRecord("examples/edit-normal.json")
        val edit = ExampleHost.recreate() as EditActivity
        ExampleHost.idle()
        val screen = screenOf(edit)
        val panel = screen.childFragmentManager.fragments.single() as KaraokeEffectFragment
        panel.binding.apply { slide(screen, btnEchoKaraoke, seekBarEcho, echoCounter, "ECHO") }
    }
}
