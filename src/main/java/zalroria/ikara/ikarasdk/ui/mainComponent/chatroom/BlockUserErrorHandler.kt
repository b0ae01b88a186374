/*
 * Handles the block result by hiding the activity's progress, showing the response message,
 * dropping the blocked user from the online list and redrawing that list.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User
import response.ApiResponse
import zalroria.ikara.ikarasdk.utils.ToastUtils

internal class BlockUserErrorHandler(
    private val fragment: ChatRoomFragment2,
    private val userBlock: User,
) : (ApiResponse) -> Unit {
    override fun invoke(it: ApiResponse) {
        (fragment.requireActivity() as ChatRoomActivity).hideProgress()
        ToastUtils.longToast(fragment, it.message)
        // This runs for every response, whatever its status. The list is changed in place before
        // updateUserOnline receives it.
        fragment.firebaseViewModel.arrayUser.remove(userBlock)
        fragment.updateUserOnline(fragment.firebaseViewModel.arrayUser)
    }
}
