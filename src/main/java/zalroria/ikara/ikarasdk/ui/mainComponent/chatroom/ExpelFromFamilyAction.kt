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
        fragment.viewModel.expelFromFamilyRequestObserver.observe(
            fragment,
            ChatRoomObserverAdapter(UserVipRoleResetHandler(fragment, userVip))
        )
        fragment.viewModel.expelFromFamily(userVip.facebookId)
    }
}
