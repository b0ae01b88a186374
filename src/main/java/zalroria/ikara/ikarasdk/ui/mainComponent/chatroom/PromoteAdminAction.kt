package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User
import zalroria.ikara.ikarasdk.livedata.observeNewResults

internal class PromoteAdminAction(
    private val fragment: ChatRoomFragment2,
    private val userAdmin: User
) : () -> Unit {
    override fun invoke() {
        (fragment.requireActivity() as ChatRoomActivity).showProgress()

        // The observer is tied to the fragment's lifecycle; the result held from an earlier
        // promotion is skipped.
        fragment.viewModel.promotedRequestObserver.observeNewResults(
            fragment,
            PromoteAdminResultHandler(
                fragment,
                userAdmin
            )
        )
        fragment.viewModel.promoted(userAdmin.facebookId)
    }
}
