/*
 * Copies a successful server audio config into fragment.spUtils, filling in defaults for missing
 * fields, and updates latency only when both latency values are present and non-zero.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.AudioConfig
import model.LatencyInfo
import zalroria.ikara.ikarasdk.core.data.Resource2

class ChatRoomAudioConfigHandler(
    private val fragment: ChatRoomFragment
) : (Resource2.Success<AudioConfig>) -> Unit {
    override fun invoke(it: Resource2.Success<AudioConfig>) {
        fragment.spUtils.isGetAndroidLatency = true
        fragment.spUtils.earBackUser = true
        // The two flags above are set even when data is null, because they come before this early
        // return.
        if (it.data == null) return

        // A missing sample rate, channel count or stream type falls back to 44100, 2 or 0.
        fragment.spUtils.sampleRateFromServer =
            it.data.sampleRate?.toLong()
                ?: 44100L
        fragment.spUtils.channelCountFromServer =
            it.data.channelCount?.toLong()
                ?: 2L
        fragment.spUtils.streamTypeFromServer =
            it.data.streamType?.toLong()
                ?: 0L
        val latencyPlug = it.data.latencyPlug
            ?.toInt()
        val latencyDefault = it.data.latencyDefault
            ?.toInt()
        if (latencyPlug != null && latencyDefault != null) {
            if (latencyPlug != 0 && latencyDefault != 0) {
                // For example, plug 120 and default 80 keep the stored hardwareLatency, or 200 if
                // no LatencyInfo is stored yet. A value of 0 or null on either side skips the
                // update.
                fragment.spUtils.latencyInfo = LatencyInfo(
                    latencyPlug,
                    latencyDefault,
                    fragment.spUtils.latencyInfo?.hardwareLatency ?: 200
                )
            }
        }
    }
}
