/*
 * Passes each lucky gift request straight to the view model's sendLuckyGift.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import messages.LuckyGiftRequest

class SendLuckyGiftListener(private val chatRoom: ChatRoomFragment2) : ((LuckyGiftRequest) -> Unit){
            override fun invoke(it: LuckyGiftRequest) {
                chatRoom.viewModel.sendLuckyGift(it)
            }
        }
