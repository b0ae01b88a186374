/*
 * Asks the view model to send a message, passing the fragment's room and user plus the chosen
 * user.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User

class SendMessageHandler(private val fragment: YoKaraBaseLiveRoomFragment) : Function1<User, Unit> {
    override fun invoke(result: User) {
        fragment.viewModel.sendMessage(fragment.liveRoom, fragment.user, result)
    }
}
