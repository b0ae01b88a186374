package response

import java.io.Serializable

/**
 * The audio settings the server holds for this device model: sample rate, channel count, stream
 * type, the two latencies (headset plugged and default, in ms) and the video size to record.
 */
data class AudioConfig(
    val sampleRate: Long? = null,
    val channelCount: Long? = null,
    val streamType: Long? = null,
    val latencyPlug: Long? = null,
    val latencyDefault: Long? = null,
    val videoWidth: Long? = null,
    val videoHeight: Long? = null
) : Serializable
