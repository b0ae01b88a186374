/*
 * Writes a successful audio config response into the fragment's spUtils settings: sample rate,
 * channel count, stream type, video size and latency.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record

import model.LatencyInfo
import response.AudioConfig
import zalroria.ikara.ikarasdk.core.data.Resource2

internal class LatencyConfigHandler(
    private val recordFragment: RecordFragment2,
) : Function1<Resource2.Success<AudioConfig>, Unit> {
    override fun invoke(resource: Resource2.Success<AudioConfig>) {
        val config = resource.data
        // These two flags are set even when the response carries no config.
        recordFragment.spUtils.isGetAndroidLatency = true
        recordFragment.spUtils.earBackUser = true
        if (config != null) {
            // Missing fields fall back to 44100, 2 channels and stream type 0.
            recordFragment.spUtils.sampleRateFromServer = config.sampleRate?.toLong() ?: 44100L
            recordFragment.spUtils.channelCountFromServer = config.channelCount?.toLong() ?: 2L
            recordFragment.spUtils.streamTypeFromServer = config.streamType?.toLong() ?: 0L
            // A missing or non-positive dimension leaves the stored value unchanged, so a width of
            // 0 keeps the previous width.
            config.videoWidth?.toLong()?.takeIf { it > 0 }?.let {
                recordFragment.spUtils.videoWidth = it
            }
            config.videoHeight?.toLong()?.takeIf { it > 0 }?.let {
                recordFragment.spUtils.videoHeight = it
            }
            val latencyPlug = config.latencyPlug?.toInt()
            val latencyDefault = config.latencyDefault?.toInt()
            // Latency is replaced only when both values are present and non-zero. The stored
            // hardware latency is kept, or set to 200 when nothing is stored.
            if (latencyPlug != null && latencyDefault != null && latencyPlug != 0 && latencyDefault != 0) {
                val oldLatency = recordFragment.spUtils.latencyInfo
                recordFragment.spUtils.latencyInfo = LatencyInfo(
                    latencyPlug,
                    latencyDefault,
                    oldLatency?.hardwareLatency ?: 200
                )
            }
        }
    }
}
