/*
 * Merges a loaded list of room users into the Firebase view model's online users, skipping any
 * whose Facebook id is already present. It then stops observing the online-user source.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User as RoomUser
import zalroria.ikara.ikarasdk.core.data.Resource2

/**
 * Observer for loading room users
 */
class RoomUsersLoadObserver(private val fragment: ChatRoomFragment) : (Resource2.Success<List<RoomUser>>) -> Unit {
    override fun invoke(result: Resource2.Success<List<RoomUser>>) {
        var isSomeUserAdd = false
        // Each check runs against the list as it grows, so a user repeated within one result is
        // added only once.
        for (roomUserVip in result.data) {
            var isUserVipAdded = false
            for (user in fragment.firebaseViewModel.arrayUser) {
                if (user.facebookId == roomUserVip.facebookId) {
                    isUserVipAdded = true
                }
            }
            if (!isUserVipAdded) {
                isSomeUserAdd = true
                fragment.firebaseViewModel.arrayUser.add(roomUserVip)
            }
        }
        // updateUser runs only if at least one user was added. For example, 3 loaded users of whom
        // 2 are already known add 1 user and trigger one update.
        if (isSomeUserAdd) {
            fragment.firebaseViewModel.updateUser()
        }
        fragment.firebaseViewModel.roomOnlineUserObserve.removeObservers(fragment)
    }
}
