/*
 * Holds one parameter that targets a component on a named game object, with a string, float or
 * vector value, and converts it to and from a string-keyed map.
 */
package model

/**
 * A missing vectorValue stays null. A list such as [1, "x", 2.5] becomes [1.0, 2.5], because
 * entries that are not numbers are dropped.
 */
data class EffectToNativeParameter(
    var id: String? = null,
    var gameObject: String? = null,
    var component: String? = null,
    var parameter: String? = null,
    var valueType: String? = null,
    var stringValue: String? = null,
    var floatValue: Double? = null,
    var vectorValue: List<Double>? = null

) {
    // JSON 형식에서 객체로 변환하는 생성자
    constructor(json: Map<String, Any>) : this(
        id = json["id"] as? String,
        gameObject = json["gameObject"] as? String,
        component = json["component"] as? String,
        parameter = json["parameter"] as? String,
        valueType = json["valueType"] as? String,
        stringValue = json["stringValue"] as? String,
        floatValue = (json["floatValue"] as? Number)?.toDouble(),  // floatValue는 Double로 변환
        vectorValue = json["vectorValue"]?.let { v -> (v as? List<*>)?.mapNotNull { (it as? Number)?.toDouble() } ?: emptyList() } // 리스트가 아니면 빈 리스트
    )

    // 객체를 JSON 형식으로 변환하는 함수
    fun toJson(): Map<String, Any?> {
        // All eight keys are always present, with null for unset values.
        return mapOf(
            "id" to id,
            "gameObject" to gameObject,
            "component" to component,
            "parameter" to parameter,
            "valueType" to valueType,
            "stringValue" to stringValue,
            "floatValue" to floatValue,
            "vectorValue" to vectorValue
        )
    }
}
