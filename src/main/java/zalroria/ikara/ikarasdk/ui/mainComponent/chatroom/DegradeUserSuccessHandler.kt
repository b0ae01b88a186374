/*
 * Success callback that DegradeResultHandler passes to handleNetworkResult; the host must be a
 * ChatRoomActivity for the cast, and its steps match DegradeFailureHandler's.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User
import response.ApiResponse
import zalroria.ikara.ikarasdk.constant.RoomUserType
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.ikarasdk.utils.ToastUtils

/** Shows the result of a degrade request and marks the user as a plain room user. */
class DegradeUserSuccessHandler(
    private val fragment: ChatRoomFragment,
    private val userAdmin: User
) : (Resource2.Success<out ApiResponse?>) -> Unit {
    override fun invoke(resource: Resource2.Success<out ApiResponse?>) {
        (fragment.requireActivity() as ChatRoomActivity).hideProgress()
        // data!! throws if the success carries a null response.
        ToastUtils.longToast(fragment, resource.data!!.message)
        // The user is matched by facebookId; if none matches, the online list is redrawn
        // unchanged.
        val roomUser =
            fragment.firebaseViewModel.arrayUser.find { it.facebookId == userAdmin.facebookId }
        roomUser?.roomUserType = RoomUserType.USER
        fragment.updateUserOnline(fragment.firebaseViewModel.arrayUser)
    }
}
