/*
 * Calls the fragment's onOpenToFlutter, passing an OpenWalletAction for the same fragment as the
 * screen handler.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

internal class OpenFlutterAction(
    private val fragment: ChatRoomFragment2
) : () -> Unit {
    override fun invoke() {
        fragment.onOpenToFlutter(
            onHandleScreenFlutter = OpenWalletAction(fragment)
        )
    }
}
