/*
 * Cancels VIP for one user in the live room: shows progress, attaches a DemoteUserOnResult handler
 * to the cancel-VIP result, then sends the request.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User

/** Hủy VIP cho user */
class CancelVipAction2(
    private val fragment : ChatRoomFragment2, private val userVip : User
) : (() -> Unit) {
    override fun invoke() {
        (fragment.requireActivity() as ChatRoomActivity).showProgress()
        fragment.viewModel.cancelVipForUserObservable.observe(fragment, FunctionObserver(DemoteUserOnResult(fragment, userVip)))
        fragment.viewModel.cancelVipForUser(fragment.liveRoom.id.toString(), userVip.facebookId)
    }
}
