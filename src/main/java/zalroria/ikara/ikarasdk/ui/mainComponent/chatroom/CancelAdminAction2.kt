/*
 * Revokes a user's admin role by showing progress, attaching a FunctionObserver that wraps
 * CancelAdminSuccessHandler to the cancel-admin observable, then sending the request with the room
 * id and the user's facebookId.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User

internal class CancelAdminAction2(
    private val fragment: ChatRoomFragment2,
    private val userAdmin: User
) : () -> Unit {
    override fun invoke() {
        (fragment.requireActivity() as ChatRoomActivity).showProgress()
        fragment.viewModel.cancelAdminForUserObservable.observe(
            fragment,
            FunctionObserver(
                CancelAdminSuccessHandler(
                    fragment,
                    userAdmin
                )
            )
        )
        // This is sent only after the observer is attached, so the reply reaches the handler.
        fragment.viewModel.cancelAdminForUser(
            fragment.liveRoom.id.toString(),
            userAdmin.facebookId
        )
    }
}
