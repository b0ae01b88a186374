/*
 * If a chat room listener is registered, it hides the room and then opens song choice for the
 * current user and room.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.IkaraSdk

internal class OpenChoiceSongAction(
    private val fragment: ChatRoomFragment2
) : () -> Unit {
    override fun invoke() {
        IkaraSdk.findKaraokeSDKChatRoomListener()?.onHide(fragment.liveRoom, false)
        IkaraSdk.findKaraokeSDKChatRoomListener()
            ?.openChoiceSong(fragment.user, fragment.liveRoom)
    }
}
