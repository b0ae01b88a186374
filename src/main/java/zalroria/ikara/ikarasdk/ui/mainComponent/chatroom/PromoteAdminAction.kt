package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import androidx.lifecycle.Observer
import model.User

internal class PromoteAdminAction(
    private val fragment: ChatRoomFragment2,
    private val userAdmin: User
) : () -> Unit {
    override fun invoke() {
        (fragment.requireActivity() as ChatRoomActivity).showProgress()

        // Each call adds a new observer tied to the fragment's lifecycle, so it stops receiving
        // results once the fragment is destroyed.
        fragment.viewModel.promotedRequestObserver.observe(
            fragment,
            Observer(
                PromoteAdminResultHandler(
                    fragment,
                    userAdmin
                )
            )
        )
        fragment.viewModel.promoted(userAdmin.facebookId)
    }
}
