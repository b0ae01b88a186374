/*
 * Cancels a user's VIP role in the current room, showing the activity's progress indicator until
 * CancelVipResultHandler receives the response.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User

class CancelVipAction(
    private val fragment: ChatRoomFragment,
    private val userVip: User,
) : () -> Unit {

    override fun invoke() {
        val activity = fragment.requireActivity() as ChatRoomActivity
        activity.showProgress()
        // Subscribe before sending the request; the observer is bound to the fragment's lifecycle.
        fragment.viewModel.cancelVipForUserObservable.observe(
            fragment,
            ChatRoomObserverAdapter(CancelVipResultHandler(fragment, userVip))
        )
        fragment.viewModel.cancelVipForUser(
            fragment.liveRoom.id.toString(),
            userVip.facebookId
        )
    }
}
