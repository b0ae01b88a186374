/*
 * Ends the host activity's progress indicator for any API result, then shows the server message as
 * a toast only on success; other results end silently.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.ApiResponse
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.ikarasdk.utils.ToastUtils

/**
 * The host activity must be a ChatRoomActivity, or the cast throws.
 */
class HideProgressErrorHandler(private val fragment: YoKaraBaseLiveRoomFragment) : Function1<Resource2<ApiResponse>, Unit> {
    override fun invoke(result: Resource2<ApiResponse>) {
        (fragment.requireActivity() as ChatRoomActivity).hideProgress()
        when (result) {
            is Resource2.Success -> ToastUtils.longToast(fragment, result.data.message)
            else -> {}
        }
    }
}
