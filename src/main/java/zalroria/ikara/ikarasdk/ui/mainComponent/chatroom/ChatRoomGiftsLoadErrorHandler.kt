/*
 * Drops a failed gift-list load silently, leaving the gift dialog untouched.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.GiftList
import zalroria.ikara.ikarasdk.core.data.Resource2

object ChatRoomGiftsLoadErrorHandler : (Resource2.ErrorResult<GiftList>) -> Unit {
    override fun invoke(it: Resource2.ErrorResult<GiftList>) {}
}
