/*
 * Reports the fragment's room as hidden with true, then asks the SDK listener to open the waiting
 * beat for the user in that room. Nothing happens without a listener.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User
import zalroria.ikara.ikarasdk.IkaraSdk

class ChatRoomFragmentOpenWaitingBeatAction(
    private val fragment: ChatRoomFragment2,
    private val user: User
) : () -> Unit {
    override fun invoke() {
        IkaraSdk.findKaraokeSDKChatRoomListener()?.onHide(fragment.liveRoom, true)
        IkaraSdk.findKaraokeSDKChatRoomListener()?.openWaitingBeatForUser(
            user,
            fragment.liveRoom
        )
    }
}
