package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import androidx.lifecycle.Observer
import model.User

/** Starts a degrade request for the given admin and observes its result. */
class DegradeUserAction(
    private val fragment: ChatRoomFragment,
    private val userAdmin: User
) : () -> Unit {
    override fun invoke() {
        (fragment.requireActivity() as ChatRoomActivity).showProgress()
        // Registered before the request is sent; the observer lives until the fragment's lifecycle
        // ends.
        fragment.viewModel.degradedRequestObserver.observe(
            fragment,
            Observer(DegradeResultHandler(fragment, userAdmin))
        )
        fragment.viewModel.degraded(userAdmin.facebookId)
    }
}
