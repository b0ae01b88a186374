package zalroria.ikara.ikarasdk.ui.mainComponent.record

/**
 * BackWhenOpenSettingCallback - Callback được gọi khi quay lại từ setting screen
 */
class BackWhenOpenSettingCallback(
    private val onBackWhenOpenSetting: () -> Unit
) : () -> Unit {
    /**
     * Forwards to the wrapped lambda with no added logic.
     */
    override fun invoke() {
        onBackWhenOpenSetting()
    }
}
