/*
 * Blocks a user in the chat room by first attaching a result handler to the view model's block
 * observable, then sending the block request.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import androidx.lifecycle.Observer
import model.User

internal class BlockUserAction2(
    private val fragment: ChatRoomFragment2,
    private val userInfo: User,
    private val userBlock: User,
) : () -> Unit {
    override fun invoke() {
        // Each call adds another observer tied to the fragment's lifecycle. Its handler removes
        // userBlock from the online list, while the request below sends userInfo's facebookId.
        fragment.viewModel.setBlockUserObservable.observe(
            fragment,
            ChatRoomObserverAdapter(
                BlockUserErrorHandler(
                    fragment = fragment,
                    userBlock = userBlock,
                ),
            ),
        )
        fragment.viewModel.setBlockUser(
            fragment.liveRoom.id.toString(),
            userInfo.facebookId,
        )
    }
}
