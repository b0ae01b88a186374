package zalroria.ikara.ikarasdk.ui.mainComponent.edit

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import java.io.File
import java.time.Duration
import model.RecordingSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zalroria.ikara.ikarasdk.IkaraSdk
import zalroria.ikara.ikarasdk.KaraokeSDKMixingListener
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.RecordListener
import zalroria.ikara.ikarasdk.ui.mainComponent.edit.effect.KaraokeEffectFragment
import zalroria.ikara.ikarasdk.ui.widget.discreteseekbar.DiscreteSeekBar

/** A4, O1, O2: openEditRecord opens the edit screen at the VIP or the normal karaoke effect panel. */
@RunWith(RobolectricTestRunner::class)
class EditJobsTest {
    private val host = object : RecordListener, KaraokeSDKMixingListener {
        override fun saveRecording(recordingSession: RecordingSession?) {}
        override fun downloadRecordBeat() {}
        override fun cancelDownloadWhenOutRecord() {}
        override fun openVip() {}
        override fun onNotification(payload: String?) {}
        override fun getAssetFileInputStream(path: String) = null
        override fun getMixingProgress(idLocal: String, progress: String) {}
        override fun recordReadyToPublic(json: String?) {}
        override fun recordFailWithError(error: String) {}
        override fun closeNativeView(message: String) {}
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun openEditRecord(json: String): Pair<EditActivity, NavHostFragment> {
        IkaraSdk.initSDK(RuntimeEnvironment.getApplication(), "example")
        val hostActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
        IkaraSdk.openEditRecord(hostActivity, File(json).readText(), host, host)
        val intent = shadowOf(hostActivity).nextStartedActivity
        assertEquals(EditActivity::class.java.name, intent.component!!.className)
        val edit = Robolectric.buildActivity(EditActivity::class.java, intent).setup().get()
        idle()
        return edit to edit.supportFragmentManager.findFragmentById(R.id.nav_main) as NavHostFragment
    }

    /** A finger put down at the bar's start and slid to 90% of it. */
    private fun drag(bar: DiscreteSeekBar) {
        val t = SystemClock.uptimeMillis()
        val y = bar.height / 2f
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.width * 0.9f, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.width * 0.9f, y, 0))
    }

    @Test
    fun aVipRecordingOpensTheVipPanelWithItsOwnEffects() {
        val (edit, nav) = openEditRecord("examples/edit-vip.json")
        assertEquals(R.id.editForVipFragment, nav.navController.currentDestination!!.id)
        assertEquals("AUDIO", edit.nativeEditRecordModel.newRecording.recordingType)
        val panel = nav.childFragmentManager.fragments.single() as KaraokeEffectFragment
        panel.binding.apply {
            assertEquals("60", echoCounter.text.toString())
            assertEquals("-10", bassCounter.text.toString())
            assertEquals("70", warmCounter.text.toString())
            assertEquals(View.GONE, imgWarmVip.visibility)
            btnWarmKaraoke.performClick()
            idle()
            assertEquals(View.VISIBLE, rlWarmKaraoke.visibility)
            drag(seekBarWarm)
            assertTrue(seekBarWarm.progress > 80)
            assertEquals(seekBarWarm.progress.toString(), warmCounter.text.toString())
        }
    }

    @Test
    fun aNormalUserGetsTheNormalPanelAndCannotPickWarmOrThick() {
        val (edit, nav) = openEditRecord("examples/edit-normal.json")
        assertEquals(R.id.editForNormalFragment, nav.navController.currentDestination!!.id)
        val panel = nav.childFragmentManager.fragments.single() as KaraokeEffectFragment
        panel.binding.apply {
            drag(seekBarEcho)
            assertTrue(seekBarEcho.progress > 80)
            assertEquals(seekBarEcho.progress.toString(), echoCounter.text.toString())

            btnWarmKaraoke.performClick()
            btnThickKaraoke.performClick()
            idle()
            assertEquals(View.VISIBLE, imgThickVip.visibility)
            val shown = thickCounter.text.toString()
            drag(seekBarThick)
            assertFalse(seekBarThick.isEnabled)
            assertEquals(0, seekBarThick.progress)
            assertEquals(shown, thickCounter.text.toString())
        }
        val preset = edit.nativeEditRecordModel.newRecording.newEffects.effects!!["KARAOKE"]!!
        assertEquals(setOf("BASS", "TREBLE", "ECHO"), preset.parameters.keys)
    }
}
