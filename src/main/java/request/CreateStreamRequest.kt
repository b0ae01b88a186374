package request

import effect.EffectSettings
import java.io.Serializable

/**
 * Starts mixing a stream on the server: the beat (SONG, YOUTUBE or RECORDING) and vocal to play,
 * their key and bpm, and the effects to apply.
 */
class CreateStreamRequest : Serializable {
    var streamName: String? = null
    var beatId: String? = null
    var beatUrl: String? = null
    var beatType: String? = null
    var vocalUrl: String? = null
    var key: String? = null
    var bpm: Long? = null
    var language: String? = null
    var languagePersonal: String? = null
    var fromServer: String? = null
    var recordingType: String? = null
    var effects: EffectSettings? = null
}
