/*
 * Has the view model send a message naming the given user, along with the room and the current
 * user.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User

class SendMessage(private val chatRoom: ChatRoomFragment2) : ((User) -> Unit) {
            override fun invoke(it: User) {
                chatRoom.viewModel.sendMessage(chatRoom.liveRoom, chatRoom.user, it)
            }
        }
