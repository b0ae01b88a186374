package effect

import java.io.Serializable

/**
 * The audio settings of a recording or a live stream: tone shift, the vocal and beat volumes,
 * the vocal delay (ms) and the effects by name. hashCode is the hash the stream server is sent
 * to recognise the settings.
 */
class EffectSettings : Serializable {
    var toneShift: Int = 0
    var vocalVolume: Int = 0
    var beatVolume: Int = 0
    var delay: Int = 0
    var hashCode: Long = 0
    var effects: HashMap<String, EffectPreset>? = HashMap()
}
