/*
 * If an SDK chat-room listener is registered, calls its openWallet with true and then its onHide
 * with the fragment's live room and false.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.IkaraSdk

class OpenWalletOnHideAction(
    private val fragment: ChatRoomFragment2
) : Function0<Unit> {

    override fun invoke() {

        IkaraSdk.findKaraokeSDKChatRoomListener()?.openWallet(true)
        IkaraSdk.findKaraokeSDKChatRoomListener()?.onHide(fragment.liveRoom, false)

    }

}
