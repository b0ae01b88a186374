package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User

/** Đuổi khỏi gia tộc (expel from family) */
class ExpelFromFamilyAction2(
    private val fragment : ChatRoomFragment2, private val userVip : User
) : (() -> Unit) {
    override fun invoke() {
        (fragment.requireActivity() as ChatRoomActivity).showProgress()
        // The observer is registered before the request starts, so the handler is ready for the
        // result; earlier observers go, and the result held from an earlier expel is skipped.
        val onResult = DemoteUserOnSuccess(fragment, userVip)
        var registering = true
        fragment.viewModel.expelFromFamilyRequestObserver.removeObservers(fragment)
        fragment.viewModel.expelFromFamilyRequestObserver.observe(fragment) { if (!registering) onResult(it) }
        registering = false
        fragment.viewModel.expelFromFamily(userVip.facebookId)
    }
}
