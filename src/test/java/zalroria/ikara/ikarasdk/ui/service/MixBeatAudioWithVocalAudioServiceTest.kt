/*
 * Robolectric tests run MixBeatAudioWithVocalAudioService on AAC files encoded from synthetic
 * samples and check what reaches the mixing listener. setUp opens the edit-record flow with proxy
 * listeners. These log each callback's name and last argument into calls, and they release the
 * latch on recordReadyToPublic or recordFailWithError. mix starts the service with JSON naming the
 * beat path, the vocal path and the effects, then waits on that latch. Afterwards the tests read
 * the logged callbacks, decoding the mixed file to measure peaks or checking the failure text.
 */
package zalroria.ikara.ikarasdk.ui.service

import android.app.Activity
import android.content.Intent
import java.io.File
import java.io.FileOutputStream
import java.lang.reflect.Proxy
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import zalroria.ikara.ikarasdk.IkaraSdk
import zalroria.ikara.ikarasdk.KaraokeSDKMixingListener
import zalroria.ikara.ikarasdk.RecordListener
import zalroria.ikara.nativelib.aac.AACDecoder2
import zalroria.ikara.nativelib.aac.AACEncoder

/** P2: the audio mix service mixes a beat and a vocal with the recording's effects. */
@RunWith(RobolectricTestRunner::class)
class MixBeatAudioWithVocalAudioServiceTest {
    /**
     * Written under a lock in the proxy handler; the tests read it only after the latch releases.
     */
    private val calls = mutableListOf<Pair<String, String>>()
    private val done = CountDownLatch(1)
    private lateinit var dir: File

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        IkaraSdk.initSDK(RuntimeEnvironment.getApplication(), "test")
        val mixing = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(KaraokeSDKMixingListener::class.java)) { _, m, args ->
            synchronized(calls) { calls.add(m.name to (args?.lastOrNull()?.toString() ?: "")) }
            if (m.name == "recordReadyToPublic" || m.name == "recordFailWithError") done.countDown()
            null
        } as KaraokeSDKMixingListener
        val record = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RecordListener::class.java)) { _, _, _ -> null } as RecordListener
        IkaraSdk.openEditRecord(activity, null, record, mixing)
        IkaraSdk.setIsProcessing(false)
        dir = activity.filesDir
    }

    /** Writes 16-bit stereo samples as the recorder writes a take (the encoder stand-in). */
    private fun writeAudio(name: String, frames: Int, sample: (Int) -> Short): File {
        val file = File(dir, name)
        // Each frame takes four bytes: two channels of 16-bit little-endian samples, low byte
        // first, with the same value in both channels.
        val pcm = ByteArray(frames * 4)
        for (f in 0 until frames) for (c in 0 until 2) {
            val s = sample(f).toInt()
            pcm[f * 4 + c * 2] = s.toByte()
            pcm[f * 4 + c * 2 + 1] = (s shr 8).toByte()
        }
        val encoder = AACEncoder().apply { init(128000, 44100, 2) }
        val out = ByteArray(pcm.size + 44)
        // encodeFrame returns how many bytes it put in out, and only that many are written.
        FileOutputStream(file).use { it.write(out, 0, encoder.encodeFrame(pcm, out)) }
        return file
    }

    private fun mix(beat: String, vocal: String) {
        val effects = """{"beatVolume":100,"vocalVolume":50,"toneShift":0,"delay":0,"effects":{"k":{"name":"KARAOKE",
            "parameters":{"ECHO":"0","DELAY":"100","BASS":"50","TREBLE":"50"}}}}"""
        // recordingIDLocal 7 is what the failure test expects as the prefix of the error text.
        val json = """{"recordingIDLocal":7,"user":{},"nativeEditRecordModel":{
            "localPathInfo":{"localBeatPath":"$beat","localVocalPath":"$vocal"},
            "newRecording":{"newEffects":$effects}}}"""
        val intent = Intent().putExtra(MixBeatAudioWithVocalAudioService.VALUE_JSON, json)
        Robolectric.buildService(MixBeatAudioWithVocalAudioService::class.java, intent).create().startCommand(0, 1)
        // A timeout fails here, before the later lookups in calls can throw.
        assertTrue("no answer from the mix", done.await(60, TimeUnit.SECONDS))
    }

    @Test
    fun mixShowsTheVocalGainAndTheEcho() {
        // A silent 1-second beat and a vocal that is one click of 0.25 at 0.1 s.
        val beat = writeAudio("beat.m4a", 44100) { 0 }
        // Frame 4410 is 0.1 s at 44100 frames per second, and 8192 / 32768 = 0.25.
        val vocal = writeAudio("vocal.m4a", 44100) { if (it in 4410 until 4414) 8192 else 0 }
        mix(beat.path, vocal.path)

        val ready = calls.last { it.first == "recordReadyToPublic" }.second
        val mixPath = JSONObject(ready).getJSONObject("localPathInfo").getString("localAudioMixPath")
        val decoder = AACDecoder2().apply { open(File(mixPath), 1024) }
        // The buffer holds four bytes per unit of length(), the two-channel 16-bit layout that
        // peak reads.
        val bytes = ByteArray(decoder.length().toInt() * 4)
        decoder.decode(bytes)
        // peak reads only the first channel of each frame. It joins the low and high bytes,
        // restores the sign through toShort and scales by 32768.
        fun peak(from: Int, to: Int) = (from until to).maxOf { f ->
            abs(((bytes[f * 4].toInt() and 0xFF) or (bytes[f * 4 + 1].toInt() shl 8)).toShort() / 32768f)
        }
        // Vocal volume 50 gives (0.5)^1.666 = 0.315, and the chain doubles it: 0.25 -> 0.157.
        assertEquals(0.157f, peak(4400, 4430), 0.02f)
        // The delay (DELAY 100: full level, 0.12 s) repeats it 5292 frames later, at 0.7 after that.
        assertEquals(0.157f, peak(4410 + 5292 - 10, 4410 + 5292 + 20), 0.03f)
        // The second repeat is 0.157 × 0.7 ≈ 0.11. Each window runs from 10 frames before to 20
        // frames after the expected position, and 5292 is 0.12 s at 44100.
        assertEquals(0.11f, peak(4410 + 2 * 5292 - 10, 4410 + 2 * 5292 + 20), 0.03f)
        // Between the click and the reverb's pre-delay, nothing.
        assertTrue(peak(4450, 4410 + 2000) < 0.01f)
        assertTrue(calls.any { it.first == "getMixingProgress" })
        // Progress is a share of the mix: "... N%" with N never above 100.
        val percents = calls.filter { it.first == "getMixingProgress" }.map { it.second.substringAfterLast(' ').trimEnd('%').toInt() }
        assertTrue("progress $percents", percents.all { it <= 100 })
    }

    @Test
    fun missingVocalFileFailsWithError() {
        val beat = writeAudio("beat.m4a", 44100) { 0 }
        mix(beat.path, File(dir, "nothing.m4a").path)
        // single also fails if the error was reported more than once; the text begins with the
        // recordingIDLocal 7 set in mix.
        val fail = calls.single { it.first == "recordFailWithError" }
        assertTrue(fail.second.startsWith("7:"))
    }
}
