/*
 * Handles a daily task submission result by stopping observation, then showing a success toast
 * only when the status is OK.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.ApiResponse
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.constant.RequestStatus
import zalroria.ikara.ikarasdk.utils.ToastUtils

internal class SubmitDailyTaskHandler(private val fragment: ChatRoomFragment2) : (ApiResponse) -> Unit {
    override fun invoke(it: ApiResponse) {
        // Observers are removed first, so this handler reacts to a single result; a status other
        // than OK shows nothing.
        fragment.viewModel.submitDailyTaskObservable.removeObservers(fragment)
        if (it.status == RequestStatus.OK) {
            // If the fragment has no context, getString is skipped and no toast appears.
            fragment.context?.getString(StringRes.msg_success_task)?.let { ToastUtils.longToast(fragment, it) }
        }
    }
}
