/*
 * Holds a preset item's id, image, name and effect, and converts it to and from a string-keyed
 * map; the map constructor and toJson use the same four keys, so a map from toJson can be passed
 * back in.
 */
package model

data class ItemPreset(
    val id: Int,
    val image: Int,
    val namePreset: Int,
    var presetEffect: PresetEffect
) {
    /**
     * Each cast throws if its key is missing or holds another type, and the nested effect map goes
     * to PresetEffect's own map constructor.
     */
    constructor(json: Map<String, Any?>) : this(
        json["id"] as Int,
        json["image"] as Int,
        json["namePreset"] as Int,
        PresetEffect(json["presetEffect"] as Map<String, Any>)
    )

    fun isDifferent(other: ItemPreset): Boolean {
        return id != other.id
                || image != other.image
                || namePreset != other.namePreset
                || presetEffect != other.presetEffect
    }

    fun toJson(): MutableMap<String, Any?> {
        val itemPresetJson = mutableMapOf<String, Any?>()
        itemPresetJson["id"] = id
        itemPresetJson["image"] = image
        itemPresetJson["namePreset"] = namePreset
        itemPresetJson["presetEffect"] = presetEffect.toJson()
        return itemPresetJson
    }

    /**
     * Every field is taken from other, so a changed result equals other field for field; when
     * nothing differs the same instance is returned.
     */
    fun updateIfNeeded(other: ItemPreset): ItemPreset {
        if (this.isDifferent(other)) {
            return this.copy(
                id = other.id,
                image = other.image,
                namePreset = other.namePreset,
                presetEffect = other.presetEffect
            )
        }
        return this
    }
}
