/*
 * Forwards each lucky-gift list request unchanged to the view model's getAllLuckyGifts.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import messages.GiftListRequest

class GetAllLuckyGiftsListener(private val chatRoom: ChatRoomFragment2) : ((GiftListRequest) -> Unit){
            override fun invoke(it: GiftListRequest) {
                chatRoom.viewModel.getAllLuckyGifts(it)
            }
        }
