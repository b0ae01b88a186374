package zalroria.ikara.ikarasdk.utils

import android.content.Context
import android.media.AudioManager

/** Audio facts about the device. */
object AudioUtils {
    /**
     * Whether the device's output runs at 48000 Hz, so that 44100 Hz beats and voices must be
     * resampled for it.
     */
    @JvmStatic
    fun getNeedResample(context: Context): Boolean {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager? ?: return false
        val rate = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE)?.toIntOrNull() ?: return false
        return rate == 48000
    }
}
