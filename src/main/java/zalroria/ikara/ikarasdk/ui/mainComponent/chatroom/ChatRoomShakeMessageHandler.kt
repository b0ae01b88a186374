/*
 * Logs a shake message through the SDK chat-room listener, if there is one, then clears
 * isShowNotiShakeDialog.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.IkaraSdk

class ChatRoomShakeMessageHandler(
    private val fragment: ChatRoomFragment
) : (String) -> Unit {
    override fun invoke(it: String) {
        IkaraSdk.findKaraokeSDKChatRoomListener()?.onMessageLogcat(it)
        fragment.isShowNotiShakeDialog = false
    }
}
