package request

import effect.EffectSettings
import java.io.Serializable

/**
 * New effects for a stream, from the given position on.
 */
class UpdateStreamRequest : Serializable {
    var streamName: String? = null
    var position: Long? = null
    var effects: EffectSettings? = null
}
