/*
 * Forwards the loaded lucky gifts response to the fragment's luckyGiftDialog. If that dialog is
 * null when the result arrives, the result is dropped.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.AllLuckyGiftsResponse
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource

internal class LuckyGiftsSuccessHandler(
    private val fragment: ChatRoomFragment2
) : (Resource.Success<AllLuckyGiftsResponse>) -> Unit {
    override fun invoke(result: Resource.Success<AllLuckyGiftsResponse>) {
        fragment.luckyGiftDialog?.getAllLuckyGiftsSuccess(
            result.data
        )
    }
}
