/*
 * Holds one effect entry with its nested sticker, child effects, effect value and native
 * parameters, and converts it to and from a string-keyed map. The map constructor builds nested
 * objects by calling each type's own map constructor, and toJson calls each type's toJson, so the
 * two directions mirror each other key for key.
 */
package model

import effect.EffectValue

data class Effect(
    var id: String? = null,
    var name: String? = null,
    var slot: String? = null,
    var isSelected: Boolean = false,
    var isHasOption: Boolean = false,
    var isNeedVip: Boolean = false,
    var sticker: EffectItem2? = null,
    var subEffects: List<Effect>? = null,

    var effectValue: EffectValue? = null,
    var assets:String? = null,
    var params: List<EffectToNativeParameter>? = null,
    var assetsLocalPath: String? = null, // local file path
    var process : Int? = null,
    var isDownload: Boolean = false,

    ) {
    /**
     * Booleans missing from the map or not of Boolean type become false; the other scalars become
     * null. A process stored as any number type other than Int, such as 3L, also reads as null.
     */
    constructor(json: Map<String, Any>) : this(
        id = json["id"] as? String,
        name = json["name"] as? String,
        slot = json["slot"] as? String,
        isSelected = json["isSelected"] as? Boolean ?: false,
        isHasOption = json["isHasOption"] as? Boolean ?: false,
        isNeedVip = json["isNeedVip"] as? Boolean ?: false,
        sticker = (json["sticker"] as Map<String, Any>?)?.let { EffectItem2(it) },
        subEffects = (json["subEffects"] as? List<Map<String, Any>>)?.map { Effect(it) },
        effectValue = (json["effectValue"] as Map<String, Any>?)?.let { EffectValue(it) },
        assets = (json["assets"] as? String),
        params = (json["params"] as? List<Map<String, Any>>)?.map { EffectToNativeParameter(it) },
        assetsLocalPath = json["assetsLocalPath"] as? String,
        process = json["process"] as? Int,
        isDownload = json["isDownload"] as? Boolean ?: false
    )

    /**
     * Gives an empty string when name is null, so callers never handle null here.
     */
    val nameEffect: String
        get() = name ?: ""

    /**
     * Scalar keys are always written, even when their value is null.
     */
    fun toJson(): Map<String, Any?> {
        val json = mutableMapOf<String, Any?>()
        json["id"] = id
        json["name"] = name
        json["slot"] = slot
        json["isSelected"] = isSelected
        json["isHasOption"] = isHasOption
        json["isNeedVip"] = isNeedVip

        json["assets"] = assets
        json["assetsLocalPath"] = assetsLocalPath
        json["process"] = process
        json["isDownload"] = isDownload

        // Nested keys are added only when non-null, so reading the result back yields null for
        // them again. Two sub-effects become a list of two maps, each built by a recursive toJson.
        effectValue?.let { json["effectValue"] = it.toJson() }
        sticker?.let { json["sticker"] = it.toJson() }
        subEffects?.let { subEffectsList -> json["subEffects"] =
            subEffectsList.map { it.toJson() } }
        params?.let { paramsList -> json["params"] = paramsList.map { it.toJson() } }

        return json
    }
}
