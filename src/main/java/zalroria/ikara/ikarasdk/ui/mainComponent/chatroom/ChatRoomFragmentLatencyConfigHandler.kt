/*
 * Writes a successfully fetched audio configuration into the preferences kept by the fragment's
 * spUtils.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.LatencyInfo
import response.AudioConfig
import zalroria.ikara.ikarasdk.core.data.Resource2

class ChatRoomFragmentLatencyConfigHandler(
    private val fragment: ChatRoomFragment2
) : (Resource2.Success<AudioConfig>) -> Unit {
    override fun invoke(it: Resource2.Success<AudioConfig>) {
        // Marks the latency as fetched, enables ear-back and applies the server's audio and latency settings
        fragment.spUtils.setGetAndroidLatency(true)
        fragment.spUtils.setEarBackUser(true)
        // The two flags above are set even when the data is null. Only the values below depend on
        // it.
        if (it.data != null) {
            // Missing fields fall back to defaults: sample rate 44100, channel count 2 and stream
            // type 0.
            fragment.spUtils.setSampleRateFromServer(it.data.sampleRate ?: 44100)
            fragment.spUtils.setChannelCountFromServer(it.data.channelCount ?: 2)
            fragment.spUtils.setStreamTypeFromServer(it.data.streamType ?: 0)
            if (it.data.latencyPlug != null && it.data.latencyDefault != null) {
                val latencyPlug = it.data.latencyPlug.toInt()
                val latencyDefault = it.data.latencyDefault.toInt()
                // Latency is replaced only when both values are present and nonzero after toInt.
                // For example, a latencyPlug of 0 keeps the stored latency.
                if (latencyPlug != 0 && latencyDefault != 0) {
                    // Keeps the stored hardware latency, or 200 when none is stored, so only the
                    // plug and default values change.
                    val hardwareLatency = fragment.spUtils.latencyInfo?.hardwareLatency ?: 200
                    fragment.spUtils.setLatency(
                        LatencyInfo(latencyPlug, latencyDefault, hardwareLatency)
                    )
                }
            }
        }
    }
}
