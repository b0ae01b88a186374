/*
 * Starts making a user a room admin. It shows progress on the activity, subscribes a fresh
 * observer that hands responses to SetAdminResultHandler, and then sends the request with the room
 * id and the user's facebookId.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import androidx.lifecycle.Observer
import model.User

internal class SetAdminAction2(
    private val fragment: ChatRoomFragment2,
    private val userAdmin: User
) : () -> Unit {
    override fun invoke() {
        (fragment.requireActivity() as ChatRoomActivity).showProgress()

        // Earlier observers are removed first so that repeated calls do not stack handlers that
        // would each react to the same response.
        fragment.viewModel.setAdminForUserObservable.removeObservers(fragment)
        fragment.viewModel.setAdminForUserObservable.observe(
            fragment,
            ChatRoomObserverAdapter(
                SetAdminResultHandler(
                    fragment = fragment,
                    userAdmin = userAdmin
                )
            )
        )

        fragment.viewModel.setAdminForUser(
            roomId = fragment.liveRoom.id.toString(),
            facebookId = userAdmin.facebookId
        )
    }
}
