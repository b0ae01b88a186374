package zalroria.ikara.ikarasdk.ui.service

/**
 * What a mix produces: an audio file, or an audio file plus a video with the mixed sound.
 */
enum class MixType {
    AUDIO,
    VIDEO
}
