/*
 * Passes the lucky-gift Boolean from a successful result to the fragment, and a null value is
 * passed as false.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource

class LuckyGiftStatusHandler(
    private val fragment: ChatRoomFragment2
) : (Resource.Success<Boolean>) -> Unit {
    override fun invoke(result: Resource.Success<Boolean>) {
        fragment.updateLuckyGift(result.data ?: false)
    }
}
