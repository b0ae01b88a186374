/*
 * Drives RecordMethodHandler under Robolectric as the Flutter host would, with the SDK set up and
 * a new MainActivity before each test, and checks the activities, services and broadcasts each
 * call produces and the success replies collected. One test covers the screen calls and the
 * broadcast calls; the other sends startUploadRecording for VIP and normal accounts, audio and
 * video, and a second language, then reports a failed mix.
 */
package app.bridge

import android.content.Intent
import com.yokara.v3.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import zalroria.ikara.ikarasdk.IkaraSdk

/** C5–C12 and C14: the record channel's calls, as the Flutter host sends them. */
@RunWith(RobolectricTestRunner::class)
class RecordMethodHandlerTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var host: MainActivity
    /**
     * JUnit builds a new test instance per test, so the list starts empty in each.
     */
    private val replies = mutableListOf<Any?>()
    private val result = object : MethodChannel.Result {
        override fun success(result: Any?) { replies.add(result) }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
        override fun notImplemented() {}
    }

    @Before
    fun setUp() {
        IkaraSdk.initSDK(app, "test")
        host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Arguments may be null, as for stopRecord and logout.
     */
    private fun call(method: String, arguments: String?) =
        RecordMethodHandler(host).onMethodCall(MethodCall(method, arguments), result)

    private fun startedService(): Intent? {
        // Polls up to 100 times, 10 ms apart (about a second), so a service started after the call
        // returns is still caught; null when none appears.
        repeat(100) { shadowOf(app).nextStartedService?.let { return it }; Thread.sleep(10) }
        return null
    }

    @Test
    fun screenCallsStartTheirActivitiesAndBroadcastsReachTheScreens() {
        call("record", """{"appLanguage":"en","user":{}}""")
        val record = shadowOf(host).nextStartedActivity
        assertEquals("zalroria.ikara.ikarasdk.ui.mainComponent.record.RecordActivity", record.component!!.className)
        // Opening the record screen also registers a RecordCallback as the SDK's record listener.
        assertTrue(IkaraSdk.findKaraokeSDKRecordListener() is RecordCallback)

        call("openLyricEditorActivity", """{"songName":"Song A"}""")
        val editor = shadowOf(host).nextStartedActivity
        assertEquals("zalroria.ikara.ikarasdk.ui.mainComponent.lyric.LyricEditorActivity", editor.component!!.className)
        // The song extra is text that holds the song name.
        assertTrue(editor.getStringExtra("song")!!.contains("Song A"))

        call("showEditRecordView", "{}")
        val edit = shadowOf(host).nextStartedActivity
        assertEquals("zalroria.ikara.ikarasdk.ui.mainComponent.edit.EditActivity", edit.component!!.className)

        call("minimizedRecord", """{"isVip":true}""")
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, shadowOf(host).nextStartedActivity.flags)
        call("onDownloadBeatProgressRecord", """{"percent":40}""")
        call("stopRecord", null)
        call("logout", null)
        // Each broadcast becomes its action paired with the string extra keyed by that same
        // action; stopRecord and logout carry none, hence null.
        val sent = shadowOf(app).broadcastIntents.map { it.action to it.getStringExtra(it.action) }
        // Only the last four broadcasts are compared, in the order of the four calls.
        assertEquals(
            listOf("VIP_INFO" to """{"isVip":true}""", "DOWNLOAD_BEAT_PERCENT_RECORD" to """{"percent":40}""",
                "STOP_RECORD" to null, "LOGOUT" to null),
            sent.takeLast(4)
        )
    }

    /**
     * Only account type, recording type and language vary; the local id 9 and the names m.mp3 and
     * s.mp4 stay fixed so the published text can be checked for them.
     */
    private fun upload(accountType: String, type: String, language: String = "en.yokara") = call(
        "startUploadRecording",
        """{"recordingIDLocal":9,"user":{"accountType":"$accountType"},"deviceInfo":{"language":"$language"},
            "nativeEditRecordModel":{"newRecording":{"recordingType":"$type","onlineMp3Recording":"m.mp3",
            "song":{"mp4link":"s.mp4"}}}}"""
    )

    @Test
    fun uploadPublishesVipAudioAtOnceAndMixesTheRest() {
        upload("VIP", "AUDIO")
        // single() fails unless exactly one recordReadyToPublic call reached the host.
        val published = host.recordChannel.invokedCalls().single { it.method == "recordReadyToPublic" }.arguments as String
        // The published text keeps the local id but carries neither media name.
        assertTrue(published.contains("\"recordingIDLocal\":9") && !published.contains("m.mp3") && !published.contains("s.mp4"))
        // The reply is recordStartProgress: followed by the published text.
        assertEquals("recordStartProgress:$published", replies.last())

        upload("NORMAL", "AUDIO")
        assertEquals("zalroria.ikara.ikarasdk.ui.service.MixBeatAudioWithVocalAudioService", startedService()!!.component!!.className)
        upload("NORMAL", "VIDEO")
        assertEquals("zalroria.ikara.ikarasdk.ui.service.MixBeatAudioWithVocalVideoService", startedService()!!.component!!.className)
        // The same VIP audio upload with language tl.okara is mixed, not published at once.
        upload("VIP", "AUDIO", language = "tl.okara")
        assertEquals("zalroria.ikara.ikarasdk.ui.service.MixBeatAudioWithVocalAudioService", startedService()!!.component!!.className)

        // C14 action 1: a failed mix reaches the host's record channel.
        IkaraSdk.findKaraokeSDKMixingListener()!!.recordFailWithError("9:busy")
        ShadowLooper.idleMainLooper()
        // The error text reaches the host unchanged as the call's arguments.
        assertEquals("9:busy", host.recordChannel.invokedCalls().last { it.method == "recordFailWithError" }.arguments)
    }
}
