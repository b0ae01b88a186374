/*
 * Stores a successful string result as the live room bulletin, then has the fragment redraw the
 * comment bulletin from it.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2

@Suppress("NOTHING_TO_INLINE")
internal class BulletinUpdateHandler2(private val fragment: ChatRoomFragment2) :
    (Resource2.Success<String>) -> Unit {
    override fun invoke(it: Resource2.Success<String>) {
        fragment.liveRoom.bulletin = it.data
        fragment.updateCommentBulletin()
    }
}
