package repository

import effect.EffectValue
import model.Effect

/**
 * The DeepAR effects the record screen offers: the beauty list, the colour filters and the stickers
 * (the last filled from the server), with the slot, object, component and parameter names the
 * DeepAR effect files use. DeepArUtils stores the lists in SpUtils and reads them back.
 */
object EffectRepository {
    const val slotBeauty = "beauty"
    const val slotFilter = "filter"
    const val slotEffect = "effect"

    // Same spellings as DeepArUtils.VALUE_TYPE_*.
    const val valueTypeFloat = "Float"
    const val valueTypeString = "String"
    const val valueTypeVector = "Vector"

    // Objects in the effect files.
    const val faceMakeUp = "FaceMakeup"
    const val beautyShapes = "BeautyShapes"
    const val eyelashes = "Eyelashes"
    const val lips = "Lips"
    const val colorFilter = "ColorFilter"

    const val meshRenderer = "MeshRenderer"

    // Parameters.
    const val smoothingAmount = "u_smoothingAmount"
    const val nose = "u_nose"
    const val eyes = "u_eyes"
    const val thin = "u_thin"
    const val chin = "u_chin"
    const val mouthHorizontal = "u_mouthHorizontal"
    const val mouthVertical = "u_mouthVertical"
    const val eyeBrowsThickness = "u_eyeBrowsThickness"
    const val jawLine = "u_jawLine"
    const val foundationColor = "u_foundationColor"
    const val sTextColor = "s_texColor"
    const val uColor = "u_color"
    const val sTextLut = "s_texLut"
    const val lutAmount = "u_lutAmount"

    private fun value(default: Double, min: Double = 0.0, max: Double = 1.0) =
        EffectValue(default, default, min, max, 100, 1)

    val effectBeautyNone: Effect
        get() = Effect(id = "NONE", name = "NONE", slot = slotBeauty, effectValue = value(0.0))

    /** The lip colours, by hex name; the first is the reset colour. */
    val beautyLipsStick: List<Effect>
        get() = listOf("#E0505A", "#C21E3A", "#F08A8A", "#A0303C", "#D96C5E").map {
            Effect(id = "LIPSTICK", name = it, slot = slotBeauty, effectValue = value(0.5))
        }

    var beauties: MutableList<Effect> = mutableListOf(
        Effect(id = "SMOOTH_SKIN", name = "SMOOTH_SKIN", effectValue = value(0.5)),
        Effect(id = "FOUNDATION", name = "FOUNDATION", effectValue = value(0.0)),
        Effect(id = "NOSE", name = "NOSE", effectValue = value(0.0, -1.0)),
        Effect(id = "EYE", name = "EYE", effectValue = value(0.0, -1.0)),
        Effect(id = "CHEEK", name = "CHEEK", effectValue = value(0.0, -1.0)),
        Effect(id = "CHIN", name = "CHIN", effectValue = value(0.0, -1.0)),
        Effect(id = "LIPS_WIDTH", name = "LIPS_WIDTH", effectValue = value(0.0, -1.0)),
        Effect(id = "LIPS_HEIGHT", name = "LIPS_HEIGHT", effectValue = value(0.0, -1.0)),
        Effect(id = "EYEBROW", name = "EYEBROW", effectValue = value(0.0, -1.0)),
        Effect(id = "JAW", name = "JAW", effectValue = value(0.0, -1.0)),
        Effect(id = "EYELASH", name = "EYELASH", assets = "eyelashes.png", effectValue = value(0.0)),
        Effect(
            id = "LIPSTICK", name = "LIPSTICK", assets = beautyLipsStick[0].name,
            isHasOption = true, effectValue = value(0.0), subEffects = beautyLipsStick
        ),
    )

    var filters: MutableList<Effect> = listOf("NONE", "FRESH", "WARM", "COOL", "VINTAGE", "MONO").map {
        Effect(id = it, name = it, assets = if (it == "NONE") "none.png" else "${it.lowercase()}.png")
    }.toMutableList()

    /** Stickers; index 0 is the "none" entry (EffectListBuilder). */
    var effects: MutableList<Effect> = mutableListOf()
}
