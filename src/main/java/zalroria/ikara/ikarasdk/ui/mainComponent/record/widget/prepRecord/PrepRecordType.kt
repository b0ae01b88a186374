package zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.prepRecord

/** The two tabs of the filter and beauty dialog. */
enum class PrepRecordType {
    FILTER,
    BEAUTY
}
