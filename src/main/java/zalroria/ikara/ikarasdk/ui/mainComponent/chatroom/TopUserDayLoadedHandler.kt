/*
 * Stores a successful top-users-of-the-day response in the view model and passes its users to the
 * room dialog.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.TopUserDayResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

class TopUserDayLoadedHandler (val chatRoomFragment: ChatRoomFragment) : (Resource2.Success<TopUserDayResponse>) -> Unit {
    override fun invoke(it: Resource2.Success<TopUserDayResponse>) {
        chatRoomFragment.viewModel.topUserInLiveRoomDayRespone.value = it.data
        // When the dialog is null the list is skipped, but the view model value above is still
        // set.
        chatRoomFragment.topUserInRoomDialog?.setDataDay(it.data.users)
    }
}
