package effect

/**
 * The value of an adjustable DeepAR effect: its default and current value within minValue and
 * maxValue, shown on a slider of the given number of divisions moved in steps of step.
 */
data class EffectValue(
    var defaultValue: Double? = null,
    var currentValue: Double? = null,
    var minValue: Double? = null,
    var maxValue: Double? = null,
    var divisions: Int? = null,
    var step: Int? = null
) {
    /**
     * Builds an EffectValue from a decoded map; a missing or non-numeric value stays null.
     */
    constructor(json: Map<String, Any>) : this(
        defaultValue = (json["defaultValue"] as? Number)?.toDouble(),
        currentValue = (json["currentValue"] as? Number)?.toDouble(),
        minValue = (json["minValue"] as? Number)?.toDouble(),
        maxValue = (json["maxValue"] as? Number)?.toDouble(),
        divisions = (json["divisions"] as? Number)?.toInt(),
        step = (json["step"] as? Number)?.toInt()
    )

    fun toJson(): Map<String, Any?> = mapOf(
        "defaultValue" to defaultValue,
        "currentValue" to currentValue,
        "minValue" to minValue,
        "maxValue" to maxValue,
        "divisions" to divisions,
        "step" to step
    )
}
