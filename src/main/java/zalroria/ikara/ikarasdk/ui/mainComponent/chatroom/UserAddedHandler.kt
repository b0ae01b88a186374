/*
 * Adds the user carried by a data result to the fragment's online user list when no entry shares
 * its facebookId. The list is refreshed only when something was added.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource
import model.User

@Suppress("NOTHING_TO_INLINE")
internal class UserAddedHandler(private val fragment: ChatRoomFragment2) :
    (Resource.DataResult<User>) -> Unit {
    override fun invoke(it: Resource.DataResult<User>) {
        // A result with null data changes nothing.
        it.data?.let { user ->
            var isAppended = false
            if (fragment.firebaseViewModel.arrayUser.none { user.facebookId == it.facebookId }) {
                fragment.firebaseViewModel.arrayUser.add(user)
                isAppended = true
            }
            if (isAppended) {
                fragment.firebaseViewModel.updateUser()
            }
        }
    }
}
