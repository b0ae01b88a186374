/*
 * Reacts to a successful take-lucky-gift response by updating the host activity and the fragment's
 * lucky-gift dialog.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import messages.LuckyGiftGaveRequest
import response.TakeLuckyGiftResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

class ChatRoomFragmentLuckyGiftDetailHandler(
    private val fragment: ChatRoomFragment2
) : (Resource2.Success<TakeLuckyGiftResponse>) -> Unit {
    override fun invoke(it: Resource2.Success<TakeLuckyGiftResponse>) {
        // Hides the progress, reloads the lucky gift history, then shows the detail
        (fragment.requireActivity() as ChatRoomActivity).hideProgress()
        // The history id comes from the take request held in the view model. When that value is
        // null, null is passed on.
        fragment.viewModel.getLuckyGiftsHistory((fragment.viewModel.takeLuckyGiftRequest.value as LuckyGiftGaveRequest?)?.luckyGiftGaveId)
        fragment.userGiveLuckyGiftDialog?.showDetail(it.data)
    }
}
