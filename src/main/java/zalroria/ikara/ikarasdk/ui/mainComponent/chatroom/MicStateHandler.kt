/*
 * Applies a loaded mic state to the fragment through onOffMicMc, treating null data as false.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2

class MicStateHandler(private val fragment: ChatRoomFragment) : (Resource2.Success<Boolean>) -> Unit {

    override fun invoke(it1: Resource2.Success<Boolean>) {
        fragment.onOffMicMc(it1.data ?: false)
    }
}
