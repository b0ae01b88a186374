/*
 * Stores a successful room name on the live room, then refreshes the fragment's displayed name
 * from that stored value.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2

class RoomNameUpdateHandler(private val fragment: YoKaraBaseLiveRoomFragment) : Function1<Resource2.Success<String>, Unit> {
    override fun invoke(result: Resource2.Success<String>) {
        fragment.liveRoom.name = result.data
        fragment.updateRoomName(fragment.liveRoom.name)
    }
}
