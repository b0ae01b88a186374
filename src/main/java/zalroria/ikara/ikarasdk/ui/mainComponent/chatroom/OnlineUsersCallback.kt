package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.ChatRoomFragment2 as YoKaraBaseTalkRoomFragment

/**
 * Callback to handle successful online users loading
 * Adds new users to the arrayUser and updates the UI if changes were found
 */
internal class OnlineUsersCallback(
    private val fragment: YoKaraBaseTalkRoomFragment
) : Function1<Resource2.Success<out List<User>>, Unit> {
    override fun invoke(it: Resource2.Success<out List<User>>) {
        var hasChanges = false
        it.data.forEach { onlineUser ->
            val isNewUser = fragment.firebaseViewModel.arrayUser.none { 
                it.facebookId == onlineUser.facebookId 
            }
            if (isNewUser) {
                fragment.firebaseViewModel.arrayUser.add(onlineUser)
                hasChanges = true
            }
        }
        if (hasChanges) {
            fragment.firebaseViewModel.updateUser()
        }
        // One-shot load: the observer is removed so later emissions do not merge again.
        fragment.firebaseViewModel.roomOnlineUserObserve.removeObservers(fragment)
    }
}
