/*
 * Asks the view model to make a user admin in the current room, showing progress and routing the
 * result to SetAdminSuccessHandler.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import androidx.lifecycle.Observer
import model.User as RoomUser

class SetAdminAction (private val chatRoomFragment: ChatRoomFragment, private val userAdmin: RoomUser) : () -> Unit {
    override fun invoke() {
        (chatRoomFragment.requireActivity() as ChatRoomActivity).showProgress()
        // Clearing the fragment's earlier observers first keeps repeated taps from stacking up
        // handlers that would each fire on one result.
        chatRoomFragment.viewModel.setAdminForUserObservable.removeObservers(chatRoomFragment)
        chatRoomFragment.viewModel.setAdminForUserObservable.observe(
                chatRoomFragment,
                ChatRoomObserverAdapter(
                        SetAdminSuccessHandler(chatRoomFragment, userAdmin)
                )
        )
        chatRoomFragment.viewModel.setAdminForUser(
                chatRoomFragment.liveRoom.id.toString(),
                userAdmin.facebookId
        )
    }
}
