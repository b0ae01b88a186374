package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

/**
 * Callback that does nothing, for call sites that require a () -> Unit action.
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
