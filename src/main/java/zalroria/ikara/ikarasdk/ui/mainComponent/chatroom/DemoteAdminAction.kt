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
        val resultObserver = DemoteResultObserver(fragment, userAdmin)
        // The result held from an earlier demote, delivered while registering, is skipped.
        var registering = true
        fragment.viewModel.degradedRequestObserver.removeObservers(fragment)
        fragment.viewModel.degradedRequestObserver.observe(fragment) { if (!registering) resultObserver(it) }
        registering = false
        fragment.viewModel.degraded(userAdmin.facebookId)
    }
}
