package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User

@Suppress("NOTHING_TO_INLINE")
internal class DemoteAdminAction(
    private val fragment: ChatRoomFragment2,
    private val userAdmin: User
) : () -> Unit {
    /**
     * Shows progress, registers the result observer, then issues the demote request by facebookId.
     */
    override fun invoke() {
        (fragment.requireActivity() as ChatRoomActivity).showProgress()
        fragment.viewModel.degradedRequestObserver.observe(
            fragment,
            FunctionObserver(
                DemoteResultObserver(fragment, userAdmin)
            )
        )
        fragment.viewModel.degraded(userAdmin.facebookId)
    }
}
