/*
 * A Robolectric test checks the intents that BeatDownloader's two start methods hand to the
 * system. Each intent is read back from the shadow application's queue of started services and
 * compared by component class, package and string extras.
 */
package zalroria.ikara.ikarasdk.utils

import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The intents BeatDownloader starts: the service each job needs, with the JSON extras it reads. */
@RunWith(RobolectricTestRunner::class)
class BeatDownloaderTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun downloadAndMixIntentsCarryTheJsonTheServicesRead() {
        BeatDownloader.startDownloadBeatService(app, mapOf("song_json" to "{\"videoId\":\"v1\"}", "user_json" to "{}"))
        // nextStartedService takes the oldest started intent off the queue, so the second read
        // gets the mix intent rather than the download one again.
        val download = shadowOf(app).nextStartedService
        assertEquals("zalroria.ikara.ikarasdk.ui.service.DownloadBeatService", download.component!!.className)
        assertEquals(app.packageName, download.component!!.packageName)
        assertEquals("{\"videoId\":\"v1\"}", download.getStringExtra("song_json"))
        assertEquals("{}", download.getStringExtra("user_json"))

        BeatDownloader.startMixBeatAudioWithVocalVideoService(app, mapOf("value_json" to "{\"id\":1}"))
        val mix = shadowOf(app).nextStartedService
        assertEquals("zalroria.ikara.ikarasdk.ui.service.MixBeatAudioWithVocalVideoService", mix.component!!.className)
        assertEquals("{\"id\":1}", mix.getStringExtra("value_json"))
    }
}
