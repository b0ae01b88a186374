/*
 * Invites one user as a room member: shows progress, leaves one ShowInviteResultToast observer on
 * the invite result, then sends the room id and facebookId.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User

/** Mời user làm thành viên phòng (inviteMember) */
class InviteMemberAction2(
    private val fragment : ChatRoomFragment2, private val userVip : User
) : (() -> Unit) {
    override fun invoke() {
        (fragment.requireActivity() as ChatRoomActivity).showProgress()
        // Clears earlier observers, so repeated invites don't stack toast handlers.
        fragment.viewModel.inviteMemberForUserObservable.removeObservers(fragment)
        fragment.viewModel.inviteMemberForUserObservable.observe(fragment, FunctionObserver(ShowInviteResultToast(fragment)))
        fragment.viewModel.inviteMemberForUser(fragment.liveRoom.id.toString(), userVip.facebookId)
    }
}
