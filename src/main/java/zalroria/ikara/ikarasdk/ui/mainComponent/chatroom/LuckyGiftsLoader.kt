/*
 * Forwards a request for the lucky gift list to the fragment's view model unchanged.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

/**
 * Loader for lucky gifts
 */
class LuckyGiftsLoader(private val fragment: ChatRoomFragment) : (messages.GiftListRequest) -> Unit {
    override fun invoke(request: messages.GiftListRequest) {
        fragment.viewModel.getAllLuckyGifts(request)
    }
}
