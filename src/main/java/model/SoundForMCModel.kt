/*
 * Tracks a sound's numeric name, local and server paths, download flag and progress, and
 * round-trips it through a string-keyed map. The map constructor and toJson share the same six
 * keys, so a map from toJson rebuilds an equal object. updateIfNeeded relies on isDifferent to
 * decide whether to take the other object's values.
 */
package model

data class SoundForMCModel(
    var id: String,
    var nameSound: Int,
    var localPathSound: String?,
    var serverPathSound: String?,
    var isDownload: Boolean = false,
    var progress: Int?
) {
    /**
     * isDownload must be present as a Boolean, because its default is not applied here and a
     * missing key makes the cast throw; the paths and progress may be null.
     */
    constructor(json: Map<String, Any?>) : this(
        json["id"] as String,
        json["nameSound"] as Int,
        json["localPathSound"] as String?,
        json["serverPathSound"] as String?,
        json["isDownload"] as Boolean,
        json["progress"] as Int?
    )

    /**
     * Covers all six constructor properties, so it matches the negated data-class equality.
     */
    fun isDifferent(other: SoundForMCModel): Boolean {
        return id != other.id || nameSound != other.nameSound || localPathSound != other.localPathSound
                || serverPathSound != other.serverPathSound || isDownload != other.isDownload
                || progress != other.progress
    }

    fun toJson(): MutableMap<String, Any?> {
        val itemPresetJson = mutableMapOf<String, Any?>()
        itemPresetJson["id"] = id
        itemPresetJson["nameSound"] = nameSound
        itemPresetJson["localPathSound"] = localPathSound
        itemPresetJson["serverPathSound"] = serverPathSound
        itemPresetJson["isDownload"] = isDownload
        itemPresetJson["progress"] = progress
        return itemPresetJson
    }

    /**
     * The copy takes every field from other, so a changed result equals other; otherwise the same
     * instance comes back.
     */
    fun updateIfNeeded(other: SoundForMCModel): SoundForMCModel {
        if (this.isDifferent(other)) {
            return this.copy(
                id = other.id,
                nameSound = other.nameSound,
                localPathSound = other.localPathSound,
                serverPathSound = other.serverPathSound,
                isDownload = other.isDownload,
                progress = other.progress
            )
        }
        return this
    }
}
