package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

/**
 * Used as a cancel action, so dismissing the confirm dialog does nothing.
 */
internal object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
