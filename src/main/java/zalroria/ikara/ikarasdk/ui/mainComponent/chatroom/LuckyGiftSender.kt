/*
 * Forwards a lucky gift send request to the fragment's view model unchanged.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

/**
 * Sender for lucky gifts
 */
class LuckyGiftSender(private val fragment: ChatRoomFragment) : (messages.LuckyGiftRequest) -> Unit {
    override fun invoke(request: messages.LuckyGiftRequest) {
        fragment.viewModel.sendLuckyGift(request)
    }
}
