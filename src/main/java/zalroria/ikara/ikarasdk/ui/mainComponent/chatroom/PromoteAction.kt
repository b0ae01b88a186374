package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User as RoomUser
import zalroria.ikara.ikarasdk.livedata.observeNewResults

class PromoteAction (private val chatRoomFragment: ChatRoomFragment, private val userAdmin: RoomUser) : () -> Unit {
    override fun invoke() {
        (chatRoomFragment.requireActivity() as ChatRoomActivity).showProgress()
        // The observer is attached before promoted() fires and is tied to the fragment's
        // lifecycle; the result held from an earlier promotion is skipped. Only facebookId is
        // sent, with no room id.
        chatRoomFragment.viewModel.promotedRequestObserver.observeNewResults(
                chatRoomFragment,
                    PromoteResponseHandler(
                            chatRoomFragment,
                            userAdmin)
        )
        chatRoomFragment.viewModel.promoted(userAdmin.facebookId)
    }
}
