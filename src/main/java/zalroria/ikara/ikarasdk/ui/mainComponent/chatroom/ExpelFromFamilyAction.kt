package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User

class ExpelFromFamilyAction(
    private val fragment: ChatRoomFragment,
    private val userVip: User,
) : () -> Unit {

    /**
     * Shows progress, observes the expel result for the fragment's lifecycle, then sends the
     * request for userVip.
     */
    override fun invoke() {
        val activity = fragment.requireActivity() as ChatRoomActivity
        activity.showProgress()
        val requestObserver = fragment.viewModel.expelFromFamilyRequestObserver
        val adapter = ChatRoomObserverAdapter(UserVipRoleResetHandler(fragment, userVip))
        var registering = true
        requestObserver.removeObservers(fragment)
        requestObserver.observe(fragment) { result ->
            if (!registering) adapter.onChanged(result)
        }
        registering = false
        fragment.viewModel.expelFromFamily(userVip.facebookId)
    }
}
