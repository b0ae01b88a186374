/*
 * Stores a successful string result as the live room name, then has the fragment show the name
 * read back from liveRoom.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2

@Suppress("NOTHING_TO_INLINE")
internal class RoomNameUpdateHandler2(private val fragment: ChatRoomFragment2) :
    (Resource2.Success<String>) -> Unit {
    override fun invoke(it: Resource2.Success<String>) {
        fragment.liveRoom.name = it.data
        fragment.updateRoomName(fragment.liveRoom.name)
    }
}
