package zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.prepRecord

/** The prepare screen's pages: page 0 sings alone, page 1 asks for a duet partner. */
enum class PerformanceType {
    SOLO,
    ASK4DUET
}
