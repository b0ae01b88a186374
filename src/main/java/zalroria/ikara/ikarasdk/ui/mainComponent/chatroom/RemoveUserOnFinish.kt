/*
 * Leaves the chat room: it removes the user and, when the user is the MC, also the MC. It then
 * clears the init flag, notifies the listener and closes the activity.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.IkaraSdk

internal class RemoveUserOnFinish(private val fragment: ChatRoomFragment2) : () -> Unit {
    override fun invoke() {
        if (!fragment.viewModel.isNotAddUserOnline) {
            fragment.viewModel.removeUser(fragment.liveRoom.id.toString())
        }
        // Passing false makes this a case-sensitive comparison of facebookId values.
        if (fragment.mcInfo != null && fragment.mcInfo?.facebookId.equals(fragment.user.facebookId, false)) {
            fragment.viewModel.removeMC(fragment.liveRoom.id.toString())
        }
        fragment.isInitFragment = false
        IkaraSdk.findKaraokeSDKChatRoomListener()?.onFinish()
        fragment.closeActivity()
    }
}
