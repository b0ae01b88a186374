/*
 * Asks the view model to remove a user's admin role in the current room, showing progress and
 * sending the result to DegradeFailureHandler2.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import androidx.lifecycle.Observer
import model.User as RoomUser

class CancelAdminAction (private val chatRoomFragment: ChatRoomFragment, private val userAdmin: RoomUser) : () -> Unit {
    override fun invoke() {
        (chatRoomFragment.requireActivity() as ChatRoomActivity).showProgress()
        // The observer is attached before the request and bound to the fragment's lifecycle, so
        // the result reaches the handler while the fragment is active.
        chatRoomFragment.viewModel.cancelAdminForUserObservable.observe(
            chatRoomFragment,
            ChatRoomObserverAdapter(
                    DegradeFailureHandler2(
                            chatRoomFragment,
                            userAdmin
                    )
            )
        )
        chatRoomFragment.viewModel.cancelAdminForUser(
                chatRoomFragment.liveRoom.id.toString(),
                userAdmin.facebookId
        )
    }
}
