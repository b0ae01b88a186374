/*
 * Invites a user to become a member of the current room, showing progress until
 * InviteMemberResultHandler gets the response.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User

class InviteMemberAction(
    private val fragment: ChatRoomFragment,
    private val userVip: User,
) : () -> Unit {

    override fun invoke() {
        val activity = fragment.requireActivity() as ChatRoomActivity
        activity.showProgress()
        // Removes the fragment's earlier observers first, so repeated invites do not stack
        // handlers on the same observable.
        fragment.viewModel.inviteMemberForUserObservable.removeObservers(fragment)
        fragment.viewModel.inviteMemberForUserObservable.observe(
            fragment,
            ChatRoomObserverAdapter(InviteMemberResultHandler(fragment))
        )
        fragment.viewModel.inviteMemberForUser(
            fragment.liveRoom.id.toString(),
            userVip.facebookId
        )
    }
}
