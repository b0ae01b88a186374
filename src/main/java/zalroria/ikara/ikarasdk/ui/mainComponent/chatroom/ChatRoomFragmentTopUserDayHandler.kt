/*
 * Stores a successful daily top-user response in the view model, then passes its users to the
 * top-user dialog if that dialog exists.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.TopUserDayResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

class ChatRoomFragmentTopUserDayHandler(
    private val fragment: ChatRoomFragment2
) : (Resource2.Success<TopUserDayResponse>) -> Unit {
    override fun invoke(it: Resource2.Success<TopUserDayResponse>) {
        fragment.viewModel.topUserInLiveRoomDayRespone.value = it.data
        fragment.topUserInRoomDialog?.setDataDay(it.data.users)
    }
}
