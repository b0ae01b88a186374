/*
 * Demotes an admin by showing progress, attaching DemoteResultObserver to the demote observable,
 * then calling degraded with the user's facebookId.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User
import zalroria.ikara.ikarasdk.livedata.observeNewResults

@Suppress("NOTHING_TO_INLINE")
internal class DemoteAdminAction(
    private val fragment: ChatRoomFragment2,
    private val userAdmin: User
) : () -> Unit {
    override fun invoke() {
        (fragment.requireActivity() as ChatRoomActivity).showProgress()
        // The result held from an earlier demote is skipped.
        fragment.viewModel.degradedRequestObserver.observeNewResults(fragment, DemoteResultObserver(fragment, userAdmin))
        // This is called after the observer is attached, so the observer receives this request's
        // result.
        fragment.viewModel.degraded(userAdmin.facebookId)
    }
}
