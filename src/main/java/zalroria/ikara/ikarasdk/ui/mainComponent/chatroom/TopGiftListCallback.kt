package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.ChatRoomFragment2 as YoKaraBaseTalkRoomFragment

/**
 * Callback to handle successful top gift users list loading
 * Sets up observation for real-time updates
 */
internal class TopGiftListCallback(
    private val fragment: YoKaraBaseTalkRoomFragment,
) : Function1<Resource2.Success<out List<User>>, Unit> {
    override fun invoke(result: Resource2.Success<out List<User>>) {
        val topGiftUsers = result.data

        // Set initial top gift users list
        fragment.arrayTopUsersGift = topGiftUsers.toMutableList()
        fragment.sortTopGift()

        // Remove observer and start real-time updates
        fragment.viewModel.topUsersGiftLiveObserve.removeObservers(fragment)
        // Item events are observed only after the initial list is set, so adds and updates apply
        // to it; observation ends with the fragment's lifecycle.
        fragment.viewModel.getTopUsersGiftItemLiveObserve.observe(fragment, ChatRoomObserverAdapter(TopGiftItemObserver(fragment = fragment)))
    }
}
