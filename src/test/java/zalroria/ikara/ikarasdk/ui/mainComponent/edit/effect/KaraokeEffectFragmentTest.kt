/*
 * Adds the karaoke effect panel to a bare activity with a fresh recording and checks what a normal
 * user gets. The panel writes its default KARAOKE preset into the recording, shows matching
 * counters and bars, and locks warm and thick. Moving the bass bar from code then changes only the
 * bass counter and never calls the bass callback.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.edit.effect

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import di.AppComponentHolder
import effect.EffectSettings
import model.Recording
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** O2: the karaoke effect panel; warm and thick are for VIP users only. */
@RunWith(RobolectricTestRunner::class)
class KaraokeEffectFragmentTest {

    @Test
    fun aNormalUserGetsTheDefaultPresetWithWarmAndThickLocked() {
        // The app component is set up before the panel is built and attached.
        AppComponentHolder.init(RuntimeEnvironment.getApplication())
        val recording = Recording()
        recording.newEffects = EffectSettings()
        val bass = ArrayList<Int>()
        // With false as the second argument, the panel behaves as a normal user's, as the locked
        // warm and thick sliders below show. The fifth lambda keeps each bass value the panel
        // reports, so an empty list later means no report came.
        val fragment = KaraokeEffectFragment(recording, false, null, {}, { bass.add(it) }, {}, {}, {}, {})
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment at once, so its binding and the preset exist before the
        // checks run.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val preset = recording.newEffects.effects!!["KARAOKE"]!!
        assertEquals(mapOf("BASS" to "20", "TREBLE" to "20", "ECHO" to "80"), preset.parameters.toMap())
        fragment.binding.apply {
            assertEquals("80", echoCounter.text.toString())
            // Progress 120 shows as 20 because the counter subtracts 100. By the same rule, a
            // progress of 70 shows as -30.
            assertEquals(120, seekbarBass.progress)
            assertEquals("20", bassCounter.text.toString())
            assertFalse(seekBarWarm.isEnabled)
            assertFalse(seekBarThick.isEnabled)
            assertEquals(View.VISIBLE, imgWarmVip.visibility)

            // bass sits on a bar shifted by 100; progress set in code reaches only the counter
            seekbarBass.progress = 70
            assertEquals("-30", bassCounter.text.toString())
            assertTrue(bass.isEmpty())
        }
        // Warm stays out of the preset because it is locked.
        assertNull(preset.parameters["WARM"])
    }
}
