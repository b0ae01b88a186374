/*
 * Expels a user from the family: shows progress, listens for the result with
 * UserVipRoleResetHandler on the fragment's lifecycle, then sends the request by facebookId.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User
import zalroria.ikara.ikarasdk.livedata.observeNewResults

class ExpelFromFamilyAction(
    private val fragment: ChatRoomFragment,
    private val userVip: User,
) : () -> Unit {

    override fun invoke() {
        val activity = fragment.requireActivity() as ChatRoomActivity
        activity.showProgress()
        val adapter = ChatRoomObserverAdapter(UserVipRoleResetHandler(fragment, userVip))
        // Each result reaches the adapter through a lambda that calls its onChanged.
        fragment.viewModel.expelFromFamilyRequestObserver.observeNewResults(fragment) { adapter.onChanged(it) }
        fragment.viewModel.expelFromFamily(userVip.facebookId)
    }
}
