/*
 * Passes a loaded gift list to the gift dialog; if that dialog is null, the result is dropped.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.GiftList
import zalroria.ikara.ikarasdk.core.data.Resource2

class ChatRoomGiftsLoadHandler(
    private val fragment: ChatRoomFragment
) : (Resource2.Success<GiftList>) -> Unit {
    override fun invoke(it: Resource2.Success<GiftList>) {
        fragment.giftRoomDialog?.getAllGiftsSuccess(it.data)
    }
}
