/*
 * Calls the IkaraSdk entry points as a host app would and checks their effects through Robolectric
 * shadows: started activities and services, broadcasts, toasts, logs and dialogs. Host listeners
 * are dynamic proxies from recording() that log each method name with its arguments into calls, so
 * assertions can read what the SDK handed back to the host. openRecordScreen initialises the SDK,
 * has IkaraSdk.openRecord start from a bare host activity, and builds the RecordActivity from the
 * intent it started. Each test starts with ExampleHost.freshProcess and ends with
 * ExampleHost.closeAll.
 */
package zalroria.ikara.ikarasdk

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.EditText
import example.ExampleHost
import java.io.File
import java.lang.reflect.Proxy
import logging.LogHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import zalroria.ikara.ikarasdk.constant.ChatRoomConstants
import zalroria.ikara.ikarasdk.ui.mainComponent.record.RecordActivity
import zalroria.ikara.ikarasdk.ui.service.MixBeatAudioWithVocalAudioService

/** A1–A3, A6–A13: the host API as the host app calls it, and the open screens reacting to its broadcasts. */
@RunWith(RobolectricTestRunner::class)
class IkaraSdkTest {
    @After
    fun closeScreens() = ExampleHost.closeAll()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Shared by every proxy made in one test; writes hold the list's lock, since a proxy may be
     * called from any thread.
     */
    private val calls = mutableListOf<String>()

    /**
     * Each entry is the method name plus its comma-joined arguments, trimmed. For example,
     * onNotification("p1") gives "onNotification p1", and a call with no arguments gives just the
     * name. Every method returns null, so a method with a primitive return type would throw when
     * called.
     */
    private inline fun <reified T> recording(): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, m, args -> synchronized(calls) { calls.add("${m.name} ${args?.joinToString() ?: ""}".trim()) }; null } as T

    /**
     * A plain Activity, created and resumed, acts as the host; the intents it starts are read from
     * its shadow.
     */
    private fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * recordingIDLocal 7 is the number that appears in the "recordFailWithError 7:" entry checked
     * below.
     */
    private fun recordJson(language: String = "vi") = """{"version":"1.0","appLanguage":"en","recordingIDLocal":7,
        "performanceType":"SOLO","user":{"facebookId":"fb-an","name":"An","accountType":"NORMAL","role":"USER"},
        "deviceInfo":{"userId":"device-1","platform":"ANDROID","packageName":"example.host","language":"$language"},
        "nativeEditRecordModel":{"songModel":{"songName":"Song A"},"recordingModel":{"recordingType":"AUDIO"},
        "localPathInfo":{"localBeatPath":"${File(app.filesDir, "beat.m4a")}"}}}"""

    /** Opens the record screen (the lyric screen, language "vi") as the host does. */
    private fun openRecordScreen(language: String = "vi"): RecordActivity {
        // initSDK comes before openRecord, because openRecord does nothing until the SDK is
        // initialised.
        IkaraSdk.initSDK(app, "test")
        // The host app's version, which the screen's players put in their user agent.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0"
        val host = host()
        IkaraSdk.openRecord(host, recordJson(language), recording(), recording())
        // openRecord only records the intent on the host's shadow; the test builds RecordActivity
        // from that intent itself.
        return Robolectric.buildActivity(RecordActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /** Each test finds the SDK as a fresh host process does (the test classes share one process). */
    @Before
    fun freshProcess() = ExampleHost.freshProcess()

    @Test
    fun initSdkFirstCallWinsAndNothingRunsBeforeIt() {
        // Before initSDK, openRecord and showToastNative must have no effect: no activity is
        // started and no broadcast is sent.
        val host = host()
        IkaraSdk.openRecord(host, recordJson(), recording(), recording())
        IkaraSdk.showToastNative("early")
        assertNull(shadowOf(host).nextStartedActivity)
        assertTrue(shadowOf(app).broadcastIntents.isEmpty())

        IkaraSdk.initSDK(app, "first")
        // A second initSDK keeps the first applicationId.
        IkaraSdk.initSDK(app, "second")
        assertEquals("first", IkaraSdk.applicationId)
        IkaraSdk.openRecordDuet(host, recordJson(), recording(), recording())
        val intent = shadowOf(host).nextStartedActivity
        // openRecordDuet opens the same screen as openRecord, marks it DUET and passes the JSON on
        // unchanged.
        assertEquals("zalroria.ikara.ikarasdk.ui.mainComponent.record.RecordActivity", intent.component!!.className)
        assertEquals("DUET", intent.getStringExtra(ChatRoomConstants.PERFORMANCE_TYPE))
        assertEquals(recordJson(), intent.getStringExtra(ChatRoomConstants.RECORD_JSON))
    }

    @Test
    fun logSwitchAndProcessingFlagReachTheirReaders() {
        IkaraSdk.initSDK(app, "test")
        // With logging switched on, LogHelper.log writes to the "IkaraSdk" tag at debug level.
        IkaraSdk.getLogNative(true)
        LogHelper.log("mixing")
        assertTrue(ShadowLog.getLogsForTag("IkaraSdk").any { it.msg == "mixing" && it.type == Log.DEBUG })

        // No other proxies are created in this test, so the single entry in calls must come
        // through these listeners.
        IkaraSdk.openEditRecord(host(), null, recording(), recording())
        IkaraSdk.setIsProcessing(true)
        val mix = Intent().putExtra(MixBeatAudioWithVocalAudioService.VALUE_JSON, recordJson())
        Robolectric.buildService(MixBeatAudioWithVocalAudioService::class.java, mix).create().startCommand(0, 1)
        // With processing set, starting the mix service reports recordFailWithError for recording
        // 7, the id in recordJson.
        assertTrue(calls.single().startsWith("recordFailWithError 7:"))
        // Clears the flag so it does not reach later tests in the same process.
        IkaraSdk.setIsProcessing(false)
    }

    @Test
    fun startDownloadBeatHandsTheEntryToTheDownloadService() {
        IkaraSdk.initSDK(app, "test")
        val host = host()
        // Text that is not JSON starts no service.
        IkaraSdk.startDownloadBeat(host, "not json", true)
        assertNull(shadowOf(app).nextStartedService)
        // The user, recording and song parts are given as one JSON object.
        IkaraSdk.startDownloadBeat(host, """{"user":{"name":"An"},"recording":{"recordingType":"AUDIO"},"song":{"songName":"S"}}""", true)
        val download = shadowOf(app).nextStartedService
        assertEquals("zalroria.ikara.ikarasdk.ui.service.DownloadBeatService", download.component!!.className)
        // The recording and user parts reach DownloadBeatService as separate JSON extras.
        assertTrue(download.getStringExtra("recording_json")!!.contains(""""recordingType":"AUDIO""""))
        assertTrue(download.getStringExtra("user_json")!!.contains(""""name":"An""""))
    }

    @Test
    fun theOpenRoomShowsTheToastForwardsTheNotificationAndHearsTheStop() {
        // The !! fails the test if no room opens.
        val room = ExampleHost.open("openChatRoomActivity", "examples/talk-room.json")!!
        // The host hands the SDK its listener again, as when it brings the room back to the front.
        IkaraSdk.openChatRoomActivity(room, File("examples/talk-room.json").readText(), recording())
        IkaraSdk.showToastNative("Hello room")
        IkaraSdk.onNotification("p1")
        ExampleHost.idle()
        assertEquals("Hello room", ShadowToast.getTextOfLatestToast())
        // The onHide entry must end with its last argument false.
        assertTrue(calls.contains("onNotification p1") && calls.any { it.startsWith("onHide") && it.endsWith("false") })
        // stopLiveRoom's broadcast reaches the room's own receiver.
        assertTrue(shadowOf(app).getReceiversForIntent(Intent("STOP_LIVESTREAM")).any { it.javaClass.name.contains("ChatRoomFragment2") })
    }

    @Test
    fun theRecordScreenShowsTheToastStopsAndForwardsTheNotification() {
        // The default language "vi" opens the lyric record screen.
        val screen = openRecordScreen()
        IkaraSdk.showToastNative("Hello singer")
        ExampleHost.idle()
        assertEquals("Hello singer", ShadowToast.getTextOfLatestToast())
        assertTrue(!screen.isFinishing)
        // stopRecord must finish the screen, which was not finishing before the call.
        IkaraSdk.stopRecord(screen)
        ExampleHost.idle()
        assertTrue(screen.isFinishing)

        // A second screen is opened because the first one has already finished.
        val second = openRecordScreen()
        // The notification reaches the host listener and also finishes the open record screen.
        IkaraSdk.onNotification("{\"type\":\"gift\"}")
        ExampleHost.idle()
        assertTrue(calls.contains("onNotification {\"type\":\"gift\"}"))
        assertTrue(second.isFinishing)
    }

    @Test
    fun reportBugOnThePrepareScreenHandsTheTypedTextToTheHost() {
        // "en.yokara" gives the prepare screen rather than the lyric one.
        val screen = openRecordScreen("en.yokara")
        // Hands the SDK a listener from the record screen, with an empty room JSON, before the bug
        // report is requested.
        IkaraSdk.openChatRoomActivity(screen, "{}", recording())
        IkaraSdk.openDialogReportBug()
        ExampleHost.idle()
        val dialog = ShadowDialog.getLatestDialog()
        // A dialog wide enough for the field's hint, its Yes and No within reach.
        ExampleHost.assertReachable(dialog.window!!.decorView, R.id.inputText, R.id.noButton1, R.id.yesButton1)
        // 240 dp is converted to pixels through the display density before comparing with the
        // field's width.
        assertTrue(dialog.findViewById<View>(R.id.inputText).width >= 240 * app.resources.displayMetrics.density)
        dialog.findViewById<EditText>(R.id.inputText).setText("mix stops at 40%")
        // Yes must hand the typed text to a listener as onMessageLogcat.
        dialog.findViewById<View>(R.id.yesButton1).performClick()
        assertTrue(calls.contains("onMessageLogcat mix stops at 40%"))
    }

    /** L8: in the KARA room the bug report opens once however often the host asks, and hands the typed text to the host. */
    @Test
    fun reportBugInTheKaraRoomOpensOneDialogAndHandsTheTextToTheHost() {
        val room = ExampleHost.open("openChatRoomActivity", "examples/kara-room.json")!!
        IkaraSdk.openChatRoomActivity(room, File("examples/kara-room.json").readText(), recording())
        IkaraSdk.openDialogReportBug()
        IkaraSdk.openDialogReportBug()
        ExampleHost.idle()
        // Counting only dialogs that contain inputText ignores any other dialog the room shows.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.findViewById<View>(R.id.inputText) != null })
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.inputText).setText("no sound in the room")
        dialog.findViewById<View>(R.id.yesButton1).performClick()
        assertTrue(calls.contains("onMessageLogcat no sound in the room"))
    }
}
