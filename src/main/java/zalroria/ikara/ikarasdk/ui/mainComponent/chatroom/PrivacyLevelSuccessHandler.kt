/*
 * Copies the String from a successful result into the fragment's liveRoom.privacyLevel, with no
 * further check or view refresh.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2

class PrivacyLevelSuccessHandler(private val fragment: ChatRoomFragment) :
    (Resource2.Success<String>) -> Unit {
    override fun invoke(resource: Resource2.Success<String>) {
        fragment.liveRoom.privacyLevel = resource.data
    }
}
