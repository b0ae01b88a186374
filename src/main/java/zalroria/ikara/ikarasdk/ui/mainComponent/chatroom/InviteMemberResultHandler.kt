/*
 * Ends an invite request by hiding the progress indicator and showing the server message as a long
 * toast.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.ApiResponse
import zalroria.ikara.ikarasdk.utils.longToast

class InviteMemberResultHandler(private val fragment: ChatRoomFragment) : (ApiResponse) -> Unit {

    override fun invoke(it: ApiResponse) {
        val activity = fragment.requireActivity() as ChatRoomActivity
        activity.hideProgress()
        fragment.longToast(it.message)
    }
}
