/*
 * Reports the fragment's room as hidden with false, then forwards the stored payload as a
 * notification. Each call is skipped when no listener is found.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.IkaraSdk

class ChatRoomFragmentNotificationAction(
    private val fragment: ChatRoomFragment2,
    private val payload: String
) : () -> Unit {
    override fun invoke() {
        IkaraSdk.findKaraokeSDKChatRoomListener()?.onHide(fragment.liveRoom, false)
        IkaraSdk.findKaraokeSDKChatRoomListener()?.onNotification(payload)
    }
}
