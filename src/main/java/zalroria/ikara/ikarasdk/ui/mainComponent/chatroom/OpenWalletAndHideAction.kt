/*
 * Same steps as ChatRoomWalletOpenAction: opens the wallet, then hides fragment.liveRoom, each
 * through a fresh listener lookup.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.IkaraSdk

class OpenWalletAndHideAction(
    private val fragment: ChatRoomFragment
) : () -> Unit {
    override fun invoke() {
        IkaraSdk.findKaraokeSDKChatRoomListener()?.openWallet(true)
        IkaraSdk.findKaraokeSDKChatRoomListener()?.onHide(fragment.liveRoom, false)
    }
}
