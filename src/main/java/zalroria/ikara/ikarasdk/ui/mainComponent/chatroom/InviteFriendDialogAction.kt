/*
 * Closes any open invite-share dialog, then opens the invite-friend dialog in its place.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

class InviteFriendDialogAction(private val fragment: YoKaraBaseLiveRoomFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.inviteFriendShareDialog?.dismissDialog()
        fragment.showDialogInviteFriend()
    }
}
