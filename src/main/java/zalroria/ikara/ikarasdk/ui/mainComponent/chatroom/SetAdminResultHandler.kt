/*
 * Handles a set-admin response. It hides progress, toasts the server message, marks the matching
 * online user as ADMIN and refreshes the online list.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User
import response.ApiResponse
import zalroria.ikara.ikarasdk.constant.RoomUserType
import zalroria.ikara.ikarasdk.utils.longToast

internal class SetAdminResultHandler(
    private val fragment: ChatRoomFragment2,
    private val userAdmin: User
) : (ApiResponse) -> Unit {
    override fun invoke(response: ApiResponse) {
        (fragment.requireActivity() as ChatRoomActivity).hideProgress()
        // The toast and the ADMIN marking both happen whatever the response status is.
        fragment.longToast(response.message)
        // Mark the promoted user as admin in the local online list
        fragment.firebaseViewModel.arrayUser.firstOrNull { it.facebookId == userAdmin.facebookId }?.roomUserType =
            RoomUserType.ADMIN
        // If no user matched, nothing was changed, but the list is still refreshed.
        fragment.updateUserOnline(fragment.firebaseViewModel.arrayUser)
    }
}
