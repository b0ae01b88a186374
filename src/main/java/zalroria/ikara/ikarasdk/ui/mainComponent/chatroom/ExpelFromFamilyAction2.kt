package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User
import zalroria.ikara.ikarasdk.livedata.observeNewResults

/** Đuổi khỏi gia tộc (expel from family) */
class ExpelFromFamilyAction2(
    private val fragment : ChatRoomFragment2, private val userVip : User
) : (() -> Unit) {
    override fun invoke() {
        (fragment.requireActivity() as ChatRoomActivity).showProgress()
        // The observer is registered before the request starts, so the handler is ready for the
        // result; earlier observers go, and the result held from an earlier expel is skipped.
        fragment.viewModel.expelFromFamilyRequestObserver.observeNewResults(fragment, DemoteUserOnSuccess(fragment, userVip))
        fragment.viewModel.expelFromFamily(userVip.facebookId)
    }
}
