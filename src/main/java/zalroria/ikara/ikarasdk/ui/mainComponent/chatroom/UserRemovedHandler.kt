/*
 * Removes every online user that shares the result's facebookId and refreshes the list only after
 * a removal. It calls fragment.deleteAll when that id is the current user's.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource
import model.User

@Suppress("NOTHING_TO_INLINE")
internal class UserRemovedHandler(private val fragment: ChatRoomFragment2) :
    (Resource.DataError<User>) -> Unit {
    override fun invoke(it: Resource.DataError<User>) {
        var isRemoved = false
        fragment.firebaseViewModel.arrayUser.run {
            val iterator = iterator()
            while (iterator.hasNext()) {
                // Removing through the iterator allows deletion mid-loop, so every match goes, not
                // just the first.
                if (iterator.next().facebookId == it.data?.facebookId) {
                    iterator.remove()
                    isRemoved = true
                }
            }
        }
        if (isRemoved) {
            fragment.firebaseViewModel.updateUser()
        }
        // This runs whether or not the user was in the list.
        if (it.data?.facebookId == fragment.user.facebookId) {
            fragment.deleteAll()
        }
    }
}
