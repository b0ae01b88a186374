/*
 * Asks the SDK's chat room listener to open the wallet with true, then to hide the live room with
 * false. Each step is skipped when no listener is found.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.IkaraSdk

internal class OpenWalletAction(private val fragment: ChatRoomFragment2) : () -> Unit {
    override fun invoke() {
        IkaraSdk.findKaraokeSDKChatRoomListener()?.openWallet(
            true,
        )
        IkaraSdk.findKaraokeSDKChatRoomListener()?.onHide(
            fragment.liveRoom,
            false,
        )
    }
}
