/*
 * Fills the top gift list from the initial load. It then stops observing the whole-list source and
 * starts observing per-item live updates.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User as RoomUser
import zalroria.ikara.ikarasdk.core.data.Resource2

/**
 * Observer for loading gift top users
 */
class GiftTopUsersLoadObserver(private val fragment: ChatRoomFragment) : (Resource2.Success<List<RoomUser>>) -> Unit {
    override fun invoke(result: Resource2.Success<List<RoomUser>>) {
        // The data is copied into a mutable list so that the item handlers can add entries and
        // edit scores.
        fragment.arrayTopUsersGift = result.data.toMutableList()
        
        fragment.sortTopGift()
        // Removing the list observer keeps later list emissions from overwriting the list built by
        // item updates.
        fragment.viewModel.topUsersGiftLiveObserve.removeObservers(fragment)
        
        fragment.viewModel.getTopUsersGiftItemLiveObserve.observe(fragment, ChatRoomObserverAdapter(GiftTopUserItemObserver(fragment)))
    }
}
