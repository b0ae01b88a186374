/*
 * Grants a user VIP in the current room, showing progress until SetVipResultHandler handles the
 * response.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User

class SetVipAction(
    private val fragment: ChatRoomFragment,
    private val userVip: User,
) : () -> Unit {

    override fun invoke() {
        val activity = fragment.requireActivity() as ChatRoomActivity
        activity.showProgress()
        // Earlier observers tied to the fragment are removed first, so only this handler, with
        // this userVip, reacts to the result.
        fragment.viewModel.setVipForUserObservable.removeObservers(fragment)
        fragment.viewModel.setVipForUserObservable.observe(
            fragment,
            ChatRoomObserverAdapter(SetVipResultHandler(fragment, userVip))
        )
        fragment.viewModel.setVipForUser(
            fragment.liveRoom.id.toString(),
            userVip.facebookId
        )
    }
}
