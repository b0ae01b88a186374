/*
 * Drives MixStreamPlayer against a MixStreamServer started in the test, using two tones encoded by
 * AACEncoder as the beat and the vocal. The listener built by listener() stores each reported
 * buffer frame in frames and flags the other callbacks in events; it also hands each frame's hash
 * back to the player, and waitFor polls both maps. The main test waits for the blank PCM mix file,
 * connects, creates a stream and waits until all 128 frames carry the player's current hash. It
 * then plays to the end, changes the echo and waits for a fully re-hashed mix, then seeks while
 * paused. The second test points the listener at an address where the server does not listen and
 * expects no connection.
 */
package zalroria.ikara.nativelib.livestream

import android.media.MediaMetadataRetriever
import android.net.Uri
import effect.EffectPreset
import effect.EffectSettings
import java.io.File
import java.nio.file.Files
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.sin
import mixstream.MixStreamServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import response.StreamStatus
import zalroria.ikara.nativelib.aac.AACEncoder

/** O3: the mix preview streams the beat and the vocal with the effects, plays it, and follows effect changes and seeks. */
@RunWith(RobolectricTestRunner::class)
class MixPreviewTest {
    private val dir = Files.createTempDirectory("mix").toFile()
    /**
     * Maps a frame to its hash. The listener fills this map and events from other threads while
     * the test thread sleeps in waitFor, so both are concurrent maps.
     */
    private val frames = ConcurrentHashMap<Long, Long>()
    private val events = ConcurrentHashMap<String, Float>()

    /** Three seconds of a tone, written as the recorder's encoder writes its takes. */
    private fun tone(name: String, hz: Double): String {
        val encoder = AACEncoder().apply { init(64000, 44100, 2) }
        val out = ByteArray(encoder.bufferSize)
        val chunk = ByteArray(4096)
        File(dir, name).outputStream().use { file ->
            for (c in 0 until 3 * 44100 / 1024) {
                for (f in 0 until 1024) {
                    // Amplitude 8000 out of 16-bit full scale. The position counts samples across
                    // chunks, so the phase runs on unbroken from chunk to chunk.
                    val s = (sin(2 * Math.PI * hz * (c * 1024 + f) / 44100) * 8000).toInt()
                    // Writes the same sample to both channels as little-endian 16-bit, low byte
                    // first. 1024 frames × 2 channels × 2 bytes fill the 4096-byte chunk.
                    for (ch in 0..1) { chunk[(f * 2 + ch) * 2] = s.toByte(); chunk[(f * 2 + ch) * 2 + 1] = (s shr 8).toByte() }
                }
                // Only the byte count that encodeFrame returns is written from out.
                file.write(out, 0, encoder.encodeFrame(chunk, out))
            }
        }
        return File(dir, name).path
    }

    private fun waitFor(what: String, check: () -> Boolean) {
        // Polls every 20 ms for up to 20 s; after that, assertTrue fails with the name of the
        // awaited state.
        val end = System.currentTimeMillis() + 20_000
        while (!check()) {
            assertTrue("waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /**
     * Only ECHO varies between calls, so two calls with different echo values give effect settings
     * that differ only in that parameter.
     */
    private fun karaoke(echo: String) = EffectSettings().apply {
        vocalVolume = 80
        beatVolume = 60
        effects!!["KARAOKE"] = EffectPreset().apply {
            name = "KARAOKE"
            parameters.putAll(mapOf("ECHO" to echo, "BASS" to "40", "TREBLE" to "60"))
        }
    }

    private fun listener(player: MixStreamPlayer) = object : MixStreamPlayer.StreamListener {
        override fun onConnectSuccess() { events["connected"] = 1f }
        override fun onConnectFail() { events["failed"] = 1f }
        override fun onUpdateEffectWhenLoadSlow() { events["buffering"] = 1f }
        override fun onHideUIWhenLoadSlow() {}
        override fun onShowUIWhenLoadSlow(time: Long) {}
        override fun onUpdateBufferSeekbar(frame: Long, hashCode: Long) {
            frames[frame] = hashCode
            // Feeds each reported frame and hash straight back to the player, acting as the UI
            // would.
            player.updateHashCodeArray(frame, hashCode)
        }
        override fun onStatus(status: StreamStatus) { events["status"] = 1f }
        override fun onPlayWhenSeekLastFrame() { events["seekLast"] = 1f }
        // Keeps the largest volume reported.
        override fun onRealVolume(volume: Float) { events.merge("volume", volume) { a, b -> maxOf(a, b) } }
        override fun onStopPlayer() { events["stopped"] = 1f }
        override fun onError(error: String?) {}
    }

    @Test
    fun theMixStreamsInPlaysAndFollowsAnEffectChangeAndASeek() {
        val server = MixStreamServer().start()
        val beat = tone("beat.mp3", 220.0)
        val vocal = tone("vocal.aac", 440.0)
        val context = RuntimeEnvironment.getApplication()
        // The shadow retriever answers 2995 ms as the vocal's duration.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, Uri.parse(vocal)),
            MediaMetadataRetriever.METADATA_KEY_DURATION, "2995")
        val pcm = File(dir, "mix.pcm")
        val effects = karaoke("20")
        val player = MixStreamPlayer(context, effects, beat, vocal, pcm.path)
        // 128 frames × 4096 bytes = 524288 bytes.
        waitFor("the empty mix file") { pcm.length() == 128 * 4096L }
        player.setStreamListener(listener(player), "127.0.0.1")
        waitFor("the connection") { events.containsKey("connected") }
        player.createStream("beat-1", "SOLO", beat, vocal, null, null, effects, "en", null, null)
        waitFor("the whole mix") { frames.size == 128 && frames.values.all { it == player.getGetHashCode() } }
        assertTrue(events.containsKey("status"))
        val first = pcm.readBytes()

        player.playPlayer()
        waitFor("the end of the preview") { events.containsKey("stopped") }
        assertTrue(events["volume"]!! > 0.1f)

        // more echo: a new hash, the mix comes again from the start
        val oldHash = player.getGetHashCode()
        // The new echo must yield a new hash. The wait also needs every stored frame to carry it,
        // so the whole mix has been redone.
        player.changeStream(0, true, karaoke("100"))
        waitFor("the new mix") { player.getGetHashCode() != oldHash && frames.values.all { it == player.getGetHashCode() } }
        assertFalse(first.contentEquals(pcm.readBytes()))
        // The mix changes in content but not in length.
        assertEquals(first.size, pcm.readBytes().size)

        // a seek while paused lands on the frame of that time, 1500 ms is frame 64
        player.seekTo(1500)
        // Only a fixed 200 ms pause passes before the frame is read.
        Thread.sleep(200)
        assertEquals(64, player.getPositionFrame())

        // a seek to the end while paused plays from the start again
        player.seekTo(2995)
        Thread.sleep(200)
        player.resumePlayer()
        waitFor("the seek to the last frame") { events.containsKey("seekLast") }
        // The player is stopped before the server it connects to.
        player.stopAll()
        server.stop()
    }

    @Test
    fun aMixServerThatCannotBeReachedIsReportedAsAFailure() {
        // nothing listens on 127.0.0.2 (the mix server binds 127.0.0.1)
        val player = MixStreamPlayer(RuntimeEnvironment.getApplication(), karaoke("20"),
            tone("beat.mp3", 220.0), tone("vocal.aac", 440.0), File(dir, "mix.pcm").path)
        player.setStreamListener(listener(player), "127.0.0.2")
        // Either outcome ends the wait; the test only requires that no connection was reported.
        waitFor("the connection's outcome") { events.containsKey("connected") || events.containsKey("failed") }
        assertFalse("reported as connected", events.containsKey("connected"))
        player.stopAll()
    }
}
