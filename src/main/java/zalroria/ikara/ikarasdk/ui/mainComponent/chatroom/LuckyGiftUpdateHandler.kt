/*
 * Forwards a successful lucky-gift flag to the fragment, treating a null payload as false.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2

class LuckyGiftUpdateHandler(private val fragment: YoKaraBaseLiveRoomFragment) : Function1<Resource2.Success<Boolean>, Unit> {
    override fun invoke(result: Resource2.Success<Boolean>) {
        fragment.updateLuckyGift(result.data ?: false)
    }
}
