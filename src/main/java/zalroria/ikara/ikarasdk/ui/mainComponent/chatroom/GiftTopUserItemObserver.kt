/*
 * Passes each live top-gift-user event to the fragment's Firebase result dispatcher. A new set of
 * add, reset and score-update handlers is created for every event.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User as RoomUser
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource

/**
 * Observer for gift top user item
 */
class GiftTopUserItemObserver(private val fragment: ChatRoomFragment) : (Resource<RoomUser>?) -> Unit {
    override fun invoke(result: Resource<RoomUser>?) {
        fragment.handleFirebaseResult(
            result!!,
            GiftTopUsersAddObserver(fragment),
            GiftTopUsersResetHandler(fragment),
            GiftTopUsersScoreUpdater(fragment)
        )
    }
}
