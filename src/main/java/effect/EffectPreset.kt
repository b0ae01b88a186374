package effect

import java.io.Serializable

/**
 * One audio effect of a recording or a live stream, e.g. name KARAOKE, type VOCAL, preset
 * DEFAULT, with its parameters as text (BASS, TREBLE, ECHO, DELAY ...).
 */
class EffectPreset : Serializable {
    var name: String = ""
    var type: String? = null
    var preset: String? = null
    var parameters: HashMap<String, String> = HashMap()
}
