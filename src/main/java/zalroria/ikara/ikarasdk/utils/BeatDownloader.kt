package zalroria.ikara.ikarasdk.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent

/**
 * Starts the services that download a beat and that mix a recording. Each entry of the map becomes
 * a string extra of the same name: DownloadBeatService reads "song_json", "recording_json" and
 * "user_json", MixBeatAudioWithVocalVideoService reads "value_json".
 */
object BeatDownloader {
    const val DOWNLOAD_BEAT_SERVICE = "zalroria.ikara.ikarasdk.ui.service.DownloadBeatService"
    const val MIX_VIDEO_SERVICE = "zalroria.ikara.ikarasdk.ui.service.MixBeatAudioWithVocalVideoService"

    fun startDownloadBeatService(context: Context, extras: Map<String, String?>) {
        context.startService(serviceIntent(context, DOWNLOAD_BEAT_SERVICE, extras))
    }

    fun startMixBeatAudioWithVocalVideoService(context: Context, extras: Map<String, String?>) {
        context.startService(serviceIntent(context, MIX_VIDEO_SERVICE, extras))
    }

    fun serviceIntent(context: Context, serviceClass: String, extras: Map<String, String?>): Intent {
        val intent = Intent().setComponent(ComponentName(context.packageName, serviceClass))
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        return intent
    }
}
