package media.track

/** What happens to a track: left out, removed, copied as it is, or compressed. */
enum class TranscodeStrategy {
    ABSENT,
    REMOVING,
    PASS_THROUGH,
    COMPRESSING;

    /** True when the track goes to the output. */
    val isTranscoding: Boolean
        get() = this == PASS_THROUGH || this == COMPRESSING
}
