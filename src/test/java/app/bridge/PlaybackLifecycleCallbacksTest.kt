package app.bridge

import android.app.Activity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import zalroria.ikara.nativelib.record.IkaraRecorder

/** C13: when the app's last started activity stops while the recorder plays, its playback is paused. */
@RunWith(RobolectricTestRunner::class)
class PlaybackLifecycleCallbacksTest {

    @Test
    fun leavingTheAppWhilePlayingPausesTheRecorder() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(PlaybackLifecycleCallbacks())
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        val second = Robolectric.buildActivity(Activity::class.java).setup()
        IkaraRecorder.create()
        IkaraRecorder.nativeStart()

        // Another activity is still started: playback goes on.
        first.pause().stop()
        ShadowLooper.idleMainLooper()
        assertTrue(IkaraRecorder.isPlaying())

        second.pause().stop()
        ShadowLooper.idleMainLooper()
        assertFalse(IkaraRecorder.isPlaying())
        IkaraRecorder.destroy()
    }
}
