/*
 * Handles the block-user response by hiding the activity's progress indicator and showing the
 * server message as a long toast. It then removes the blocked user from the online-user list and
 * pushes the updated list to the fragment.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User as RoomUser
import response.ApiResponse
import zalroria.ikara.ikarasdk.utils.ToastUtils

/**
 * Observer for block user result
 */
class BlockUserResultObserver(private val fragment: ChatRoomFragment, private val userBlock: RoomUser) : (ApiResponse) -> Unit {
    override fun invoke(result: ApiResponse) {
        (fragment.requireActivity() as ChatRoomActivity).hideProgress()
        ToastUtils.longToast(fragment, result.message)
        fragment.firebaseViewModel.arrayUser.remove(userBlock)
        fragment.updateUserOnline(fragment.firebaseViewModel.arrayUser)
    }
}
