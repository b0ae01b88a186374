package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.GiftList
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.ChatRoomFragment2 as YoKaraBaseTalkRoomFragment

/**
 * Callback to handle successful gift list loading
 * Forwards to gift dialog manager
 */
internal class GiftListSuccessCallback(
    private val fragment: YoKaraBaseTalkRoomFragment
) : Function1<Resource2.Success<out GiftList>, Unit> {
    override fun invoke(it: Resource2.Success<out GiftList>) {
        // The loaded list is dropped when giftRoomDialog is null at delivery time.
        fragment.giftRoomDialog?.getAllGiftsSuccess(it.data)
    }
}
