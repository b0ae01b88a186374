/*
 * Blocks a user in the current live room: it first registers a result observer on the view model,
 * then asks the view model to block the user by their Facebook id.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User as RoomUser

/**
 * Action to block a user
 */
class BlockUserAction(
    private val fragment: ChatRoomFragment,
    private val userInfo: RoomUser,
    private val userBlock: RoomUser
) : () -> Unit {
    override fun invoke() {
        // The observer is attached before the request is sent, so the response is handled by
        // BlockUserResultObserver.
        fragment.viewModel.setBlockUserObservable.observe(
            fragment,
            ChatRoomObserverAdapter(BlockUserResultObserver(fragment, userBlock))
        )
        fragment.viewModel.setBlockUser(
            fragment.liveRoom.id.toString(),
            userInfo.facebookId
        )
    }
}
