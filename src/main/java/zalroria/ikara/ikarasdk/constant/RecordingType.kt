package zalroria.ikara.ikarasdk.constant

/**
 * Values of Recording.recordingType. The _OLD values are rewritten to the current ones before a
 * recording is edited or mixed.
 */
object RecordingType {
    const val AUDIO_RECORDING = "AUDIO"
    const val VIDEO_RECORDING = "VIDEO"
    const val AUDIO_RECORDING_OLD = "AUDIO_RECORDING"
    const val VIDEO_RECORDING_OLD = "VIDEO_RECORDING"
}
