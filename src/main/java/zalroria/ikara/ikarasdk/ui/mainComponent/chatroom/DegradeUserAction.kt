package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User
import zalroria.ikara.ikarasdk.livedata.observeNewResults

/** Starts a degrade request for the given admin and observes its result. */
class DegradeUserAction(
    private val fragment: ChatRoomFragment,
    private val userAdmin: User
) : () -> Unit {
    override fun invoke() {
        (fragment.requireActivity() as ChatRoomActivity).showProgress()
        // Registered before the request is sent; the result held from an earlier degrade is
        // skipped.
        fragment.viewModel.degradedRequestObserver.observeNewResults(
            fragment,
            DegradeResultHandler(fragment, userAdmin)
        )
        fragment.viewModel.degraded(userAdmin.facebookId)
    }
}
