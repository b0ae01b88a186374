/*
 * Holds four effect levels that round-trip through a string-keyed map, and compares them field by
 * field so that a changed preset replaces the current one.
 */
package model

data class PresetEffect(var echo: Int, var delay: Int, var bass: Int, var treble: Int) {
    /**
     * Throws if any key is missing or its value is not an Int, since each cast fails.
     */
    constructor(json: Map<String, Any>) : this(
        json["echo"] as Int,
        json["delay"] as Int,
        json["bass"] as Int,
        json["treble"] as Int
    )

    fun isDifferent(other: PresetEffect): Boolean {
        return (echo != other.echo) || (delay != other.delay) || (bass != other.bass) || (treble != other.treble)
    }

    fun toJson(): Map<String, Any> {
        val result = mutableMapOf<String, Any>()
        result["echo"] = echo
        result["delay"] = delay
        result["bass"] = bass
        result["treble"] = treble
        return result
    }

    fun updateIfNeeded(other: PresetEffect): PresetEffect {
        return if (isDifferent(other)) copy(echo = other.echo, delay = other.delay, bass = other.bass, treble = other.treble)
        else this
    }
}
