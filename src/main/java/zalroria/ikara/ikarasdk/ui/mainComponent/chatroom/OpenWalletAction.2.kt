package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.IkaraSdk

internal class OpenWalletAction(
    private val fragment: ChatRoomFragment2
) : () -> Unit {
    override fun invoke() {
        // The wallet opens before the room is hidden. A missing listener skips each call.
        IkaraSdk.findKaraokeSDKChatRoomListener()?.openWallet(true)
        IkaraSdk.findKaraokeSDKChatRoomListener()?.onHide(fragment.liveRoom, false)
    }
}
