/*
 * Closes any open invite-friend share dialog on the fragment, then shows the invite dialog again.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

class InviteFriendDialogReopener(private val fragment: ChatRoomFragment2): (()->Unit){
        override fun invoke() {
            fragment.inviteFriendShareDialog?.dismissDialog()
            fragment.showDialogInviteFriend()
        }

    }
