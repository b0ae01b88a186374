/*
 * Stores a successful weekly top-user response, typed as TopUserDayResponse, in the view model,
 * then passes its users to the top-user dialog if present.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.TopUserDayResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

class ChatRoomFragmentTopUserWeekHandler(
    private val fragment: ChatRoomFragment2
) : (Resource2.Success<TopUserDayResponse>) -> Unit {
    override fun invoke(it: Resource2.Success<TopUserDayResponse>) {
        fragment.viewModel.topUserInLiveRoomWeekRespone.value = it.data
        fragment.topUserInRoomDialog?.setDataWeek(it.data.users)
    }
}
