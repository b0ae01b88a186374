/*
 * Stores the loaded user as the fragment's mcInfo, then calls loadMCData with it and the current
 * user's facebookId.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User
import zalroria.ikara.ikarasdk.core.data.Resource2

class McInfoLoadedHandler(private val fragment: ChatRoomFragment) :
    (Resource2.Success<User>) -> Unit {

    override fun invoke(it: Resource2.Success<User>) {
        fragment.mcInfo = it.data
        fragment.loadMCData(fragment.mcInfo, fragment.user.facebookId)
    }
}
