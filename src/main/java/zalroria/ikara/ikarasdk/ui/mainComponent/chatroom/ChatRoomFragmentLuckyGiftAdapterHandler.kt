/*
 * Success callback that gives loaded lucky-gift history to the fragment's lucky-gift dialog
 * adapter. It does nothing when the dialog is null.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.LuckyGiftHistoryResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

class ChatRoomFragmentLuckyGiftAdapterHandler(
    private val fragment: ChatRoomFragment2
) : (Resource2.Success<LuckyGiftHistoryResponse>) -> Unit {
    override fun invoke(it: Resource2.Success<LuckyGiftHistoryResponse>) {
        fragment.userGiveLuckyGiftDialog?.setAdapter(it.data)
    }
}
