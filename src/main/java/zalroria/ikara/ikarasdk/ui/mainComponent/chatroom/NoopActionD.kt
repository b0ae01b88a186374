/*
 * No-op action passed as the second callback of the gift-buy dialog.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

object NoopActionD : () -> Unit {
    override fun invoke() {}
}
