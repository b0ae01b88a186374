/*
 * Tells the SDK's chat room listener, if one is registered, to hide this fragment's live room,
 * passing true as the flag.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.IkaraSdk

internal class HideChatRoomAction(private val fragment: ChatRoomFragment2) : () -> Unit {
    override fun invoke() {
        IkaraSdk.findKaraokeSDKChatRoomListener()?.onHide(
            fragment.liveRoom,
            true,
        )
    }
}
