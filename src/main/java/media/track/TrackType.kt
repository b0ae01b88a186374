/*
 * The two track kinds; CodecUtils checks different format keys for each.
 */
package media.track

enum class TrackType {
    VIDEO,
    AUDIO
}
