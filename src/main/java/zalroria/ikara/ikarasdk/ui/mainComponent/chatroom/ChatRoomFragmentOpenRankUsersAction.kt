/*
 * Reports the fragment's room as hidden with true, then asks the SDK listener to open the rank
 * list for the given user.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User
import zalroria.ikara.ikarasdk.IkaraSdk

class ChatRoomFragmentOpenRankUsersAction(
    private val fragment: ChatRoomFragment2,
    private val user: User
) : () -> Unit {
    override fun invoke() {
        IkaraSdk.findKaraokeSDKChatRoomListener()?.onHide(fragment.liveRoom, true)
        IkaraSdk.findKaraokeSDKChatRoomListener()?.openListRankUsers(user)
    }
}
