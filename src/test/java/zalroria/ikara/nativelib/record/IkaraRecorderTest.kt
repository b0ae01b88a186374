/*
 * Runs IkaraRecorder's record cycle under Robolectric, where ShadowIkaraRecorder routes its native
 * calls to LiveEffectEngine. It writes a silent beat, starts recording with a callback that counts
 * vocal chunks, and waits for playback, the duration and an advancing frame. It then stops and
 * checks LiveEffectEngine's own fields.
 */
package zalroria.ikara.nativelib.record

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import zalroria.ikara.nativelib.aac.AACEncoder
import zalroria.ikara.nativelib.liveeffect.LiveEffectEngine

@RunWith(RobolectricTestRunner::class)
class IkaraRecorderTest {

    /**
     * Polls every 20 ms and throws AssertionError after 10 s.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    @Test
    fun recordStartsAdvancesAndStopsOnTheStandInEngine() {
        val context = RuntimeEnvironment.getApplication()
        // An 86-chunk beat (1996 ms), written as the app writes audio (the encoder stand-in's container).
        val beat = File(context.cacheDir, "beat.mp3")
        FileOutputStream(beat).use { out ->
            val encoder = AACEncoder().apply { init(128000, 44100, 2) }
            val encoded = ByteArray(encoder.bufferSize)
            // 86 silent chunks of 1024 stereo frames make 88064 frames, which is 1.9969 s at 44100
            // Hz. The next assertion expects the truncated 1996 ms.
            repeat(86) { out.write(encoded, 0, encoder.encodeFrame(ByteArray(4096), encoded)) }
        }
        val chunks = AtomicInteger()
        val callback = object : RecorderCallback {
            override fun bufferForRecord(buffer: ByteArray) {
                assertEquals(4096, buffer.size)
                chunks.incrementAndGet()
            }
            override fun onErrorAudio(error: Int) {}
            override fun showVolume(currentMaxVolume: Int) {}
        }

        IkaraRecorder.startRecord(context, beat.path, false, null, callback)
        waitFor("the engine to play") { IkaraRecorder.isPlaying() }
        assertEquals(1996, IkaraRecorder.getDuration())
        val first = IkaraRecorder.getCurrentFrame()
        // Requires more than a tenth of defaultSampleRate frames past the first reading.
        waitFor("the frame to advance") { IkaraRecorder.getCurrentFrame() > first + IkaraRecorder.defaultSampleRate / 10 }
        waitFor("vocal chunks for the take") { chunks.get() >= 3 }
        assertTrue(LiveEffectEngine.queuedBeatFrames > 0)

        IkaraRecorder.stopRecord()
        assertFalse(IkaraRecorder.isPlaying())
        assertFalse(LiveEffectEngine.created)
    }
}
