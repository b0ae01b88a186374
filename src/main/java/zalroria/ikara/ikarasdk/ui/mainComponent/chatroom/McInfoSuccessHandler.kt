/*
 * Stores the fetched User as the fragment's mcInfo, then calls loadMCData with it and the current
 * user's facebookId.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource

class McInfoSuccessHandler(
    private val fragment: ChatRoomFragment2
) : (Resource.Success<User>) -> Unit {
    override fun invoke(result: Resource.Success<User>) {
        // This must come first, because the next line reads mcInfo back from the fragment.
        fragment.mcInfo = result.data
        fragment.loadMCData(fragment.mcInfo, fragment.user.facebookId)
    }
}
