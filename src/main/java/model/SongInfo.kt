/*
 * Mutable song details, every field optional and defaulting to null.
 */
package model

data class SongInfo(
    var name: String? = null,
    var firebaseKey: String? = null,
    var thumbnailUrl: String? = null,
    var isEndJoin: Boolean? = null
)
