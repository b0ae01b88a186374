/*
 * Stores a successful monthly top-user response, typed as TopUserDayResponse, in the view model,
 * then passes its users to the top-user dialog if present.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.TopUserDayResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

class ChatRoomFragmentTopUserMonthHandler(
    private val fragment: ChatRoomFragment2
) : (Resource2.Success<TopUserDayResponse>) -> Unit {
    override fun invoke(it: Resource2.Success<TopUserDayResponse>) {
        fragment.viewModel.topUserInLiveRoomMonthRespone.value = it.data
        fragment.topUserInRoomDialog?.setDataMonth(it.data.users)
    }
}
