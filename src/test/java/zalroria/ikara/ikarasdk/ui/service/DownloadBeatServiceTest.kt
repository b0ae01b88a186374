/*
 * Robolectric tests run DownloadBeatService against a local ApiServer and check what it broadcasts
 * and writes. Each test calls download. It points the app at the server and builds the song JSON,
 * plus the recording JSON for a duet, as intent extras. It then starts the service one or more
 * times and collects the progress values broadcast until 100 or -1 appears. The tests check the
 * last value and the beat file in the solo beat folder. That file is named after the video id when
 * one is given and after the song's _id otherwise.
 */
package zalroria.ikara.ikarasdk.ui.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import apiserver.ApiServer
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import di.AppComponentHolder
import zalroria.ikara.ikarasdk.core.api.RetrofitService
import zalroria.ikara.ikarasdk.utils.FileUtils

/** P1: a solo beat is downloaded from the REST server and its progress is broadcast. */
@RunWith(RobolectricTestRunner::class)
class DownloadBeatServiceTest {
    /**
     * Each test gets its own server: it starts when the test instance is created and stops in
     * tearDown.
     */
    private val server = ApiServer(0).start()

    @After
    fun tearDown() = server.stop()

    @Test
    fun downloadsTheBeatAndBroadcastsProgress() {
        val progress = download("files/vid-1.mp3")
        assertEquals(100, progress.last())
        assertTrue(File(FileUtils.getBeatSoloFolder() + "41.mp3").length() > 44)
    }

    @Test
    fun aBeatTheServerLacksEndsInFailure() {
        val progress = download("files/none.mp3")
        assertEquals(-1, progress.last())
        assertFalse(100 in progress)
        assertFalse(File(FileUtils.getBeatSoloFolder() + "41.mp3").exists())
    }

    @Test
    fun aSongWithAVideoIdGetsItsMp4LinkAndItsBeat() {
        val progress = download("files/vid-1.mp3", "vid-1")
        assertEquals(100, progress.last())
        assertTrue(File(FileUtils.getBeatSoloFolder() + "vid-1.mp3").length() > 44)
    }

    @Test
    fun aDuetBeatCanBeDownloadedAgainByTheSameService() {
        // With starts = 2, startCommand runs twice on one service, and only the second run's
        // progress is returned, so a 100 here shows that the repeat download finished.
        val progress = download("files/vid-1.mp3", recordingId = "r1", starts = 2)
        assertEquals(100, progress.lastOrNull())
    }

    private fun download(path: String, videoId: String? = null, recordingId: String? = null, starts: Int = 1): List<Int> {
        val app = RuntimeEnvironment.getApplication()
        // This is set on every call, since each test's server has its own base URL.
        System.setProperty(RetrofitService.BASE_URL_PROPERTY, server.baseUrl())
        AppComponentHolder.init(app)
        // Only the constructor call matters here; the object itself is discarded.
        FileUtils(app.filesDir.path + File.separator, false)
        val progress = mutableListOf<Int>()
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // A value of -2 marks a broadcast without a progress extra. The ID must be the
                // recording id, else the video id, else the song's _id 41; in the duet test it is
                // r1.
                progress.add(intent.getIntExtra(DownloadBeatService.DOWNLOAD_PROGRESS, -2))
                assertEquals(recordingId ?: videoId ?: "41", intent.getStringExtra(DownloadBeatService.ID))
            }
        }, IntentFilter(DownloadBeatService.BROADCAST_RECEIVER_ACTION))

        // A song without a video id takes the plain download, one with a video id also asks for
        // its mp4 link; the server serves its beat.
        val video = videoId?.let { ""","videoId":"$it"""" } ?: ""
        val song = """{"_id":41,"songName":"First song"$video,"songUrl":"${server.baseUrl()}$path"}"""
        // A recording makes it a duet, whose beat is the recording's own mp3.
        val intent = Intent().putExtra(DownloadBeatService.SONG_JSON, song)
        recordingId?.let {
            intent.putExtra(DownloadBeatService.RECORDING_JSON, """{"recordingId":"$it","onlineMp3Recording":"${server.baseUrl()}$path"}""")
        }
        val service = Robolectric.buildService(DownloadBeatService::class.java, intent).create()

        // Each start's progress replaces the one before.
        for (start in 1..starts) {
            progress.clear()
            service.startCommand(0, start)
            val end = System.currentTimeMillis() + 30_000
            // Idling the main looper delivers queued broadcasts. The loop ends on 100, on -1 or
            // after 30 seconds. On a timeout the partial list is returned, so last() throws on an
            // empty list, while lastOrNull gives null and the assertion fails.
            while (100 !in progress && -1 !in progress && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(20)
            }
        }
        return progress
    }
}
