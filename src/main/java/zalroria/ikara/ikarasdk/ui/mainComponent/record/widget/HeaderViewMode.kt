package zalroria.ikara.ikarasdk.ui.mainComponent.record.widget

/** What the prepare screen records: the voice only, or the voice with the camera. */
enum class HeaderViewMode {
    AUDIO,
    VIDEO
}
