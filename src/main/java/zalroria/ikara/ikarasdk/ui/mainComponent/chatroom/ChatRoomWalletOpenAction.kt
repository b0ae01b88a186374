/*
 * Asks the SDK chat-room listener to open the wallet, then to hide the current live room.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.IkaraSdk

class ChatRoomWalletOpenAction(
    private val fragment: ChatRoomFragment
) : () -> Unit {
    override fun invoke() {
        IkaraSdk.findKaraokeSDKChatRoomListener()?.openWallet(true)
        IkaraSdk.findKaraokeSDKChatRoomListener()?.onHide(fragment.liveRoom, false)
    }
}
