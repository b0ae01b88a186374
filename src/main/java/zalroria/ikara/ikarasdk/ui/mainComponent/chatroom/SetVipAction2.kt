/*
 * Grants VIP to one user in the live room: shows progress, replaces any observer on the set-VIP
 * result with one feeding GrantVipOnSuccess, then sends the request.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User

/** Set VIP cho user (set VIP for user) */
class SetVipAction2(
    private val fragment : ChatRoomFragment2, private val userVip : User
) : (() -> Unit) {
    override fun invoke() {
        (fragment.requireActivity() as ChatRoomActivity).showProgress()
        // Dropping earlier handlers means each result updates the list once.
        fragment.viewModel.setVipForUserObservable.removeObservers(fragment)
        fragment.viewModel.setVipForUserObservable.observe(fragment, ChatRoomObserverAdapter(GrantVipOnSuccess(fragment, userVip)))
        fragment.viewModel.setVipForUser(fragment.liveRoom.id.toString(), userVip.facebookId)
    }
}
