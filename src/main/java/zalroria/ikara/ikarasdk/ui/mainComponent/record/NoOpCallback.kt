package zalroria.ikara.ikarasdk.ui.mainComponent.record

/**
 * NoOpCallback - Callback không làm gì
 */
val NoOpCallback: () -> Unit = {}
