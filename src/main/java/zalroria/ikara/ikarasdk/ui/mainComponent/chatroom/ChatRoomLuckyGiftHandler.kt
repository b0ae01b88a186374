/*
 * Feeds loaded lucky-gift history into the adapter of userGiveLuckyGiftDialog, and does nothing
 * when that dialog is null.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.LuckyGiftHistoryResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

class ChatRoomLuckyGiftHandler(
    private val fragment: ChatRoomFragment
) : (Resource2.Success<LuckyGiftHistoryResponse>) -> Unit {
    override fun invoke(it: Resource2.Success<LuckyGiftHistoryResponse>) {
        fragment.userGiveLuckyGiftDialog?.setAdapter(it.data)
    }
}
