package response

import java.io.Serializable
import model.EffectItem2

/**
 * The DeepAR stickers the server offers.
 */
data class EffectListResponse(
    val deepAREffectModels: List<EffectItem2> = emptyList()
) : Serializable
