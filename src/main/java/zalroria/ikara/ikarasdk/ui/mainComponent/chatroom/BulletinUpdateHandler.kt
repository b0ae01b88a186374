/*
 * Copies a successful bulletin string onto the fragment's live room, with no UI refresh here.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2

class BulletinUpdateHandler(private val fragment: YoKaraBaseLiveRoomFragment) : Function1<Resource2.Success<String>, Unit> {
    override fun invoke(result: Resource2.Success<String>) { fragment.liveRoom.bulletin = result.data }
}
