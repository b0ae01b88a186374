/*
 * Clears isShowNotiShakeDialog on the fragment, marking the shake notice as no longer shown.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

class ChatRoomShakeDismissAction(
    private val fragment: ChatRoomFragment
) : () -> Unit {
    override fun invoke() {
        fragment.isShowNotiShakeDialog = false
    }
}
