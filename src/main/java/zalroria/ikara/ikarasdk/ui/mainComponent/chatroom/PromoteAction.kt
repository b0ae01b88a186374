package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import androidx.lifecycle.Observer
import model.User as RoomUser

class PromoteAction (private val chatRoomFragment: ChatRoomFragment, private val userAdmin: RoomUser) : () -> Unit {
    override fun invoke() {
        (chatRoomFragment.requireActivity() as ChatRoomActivity).showProgress()
        // The observer is attached before promoted() fires and is tied to the fragment's
        // lifecycle. Only facebookId is sent, with no room id.
        chatRoomFragment.viewModel.promotedRequestObserver.observe(
                chatRoomFragment,Observer(
                    PromoteResponseHandler(
                            chatRoomFragment,
                            userAdmin)
            )
        )
        chatRoomFragment.viewModel.promoted(userAdmin.facebookId)
    }
}
