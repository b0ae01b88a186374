/*
 * Collects the live song flow and applies each emitted song to the view model and the fragment,
 * null included.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import kotlinx.coroutines.flow.FlowCollector
import model.Song
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.ChatRoomFragment2 as YoKaraBaseTalkRoomFragment

internal class TalkRoomSongLiveCollector(
    private val fragment: YoKaraBaseTalkRoomFragment
) : FlowCollector<Song?> {
    override suspend fun emit(value: Song?) {
        // Any previously recorded live song is handled before the new value is applied.
        if (fragment.yoKaraTalkRoomViewModel.lastSongLive != null) {
            fragment.yoKaraTalkRoomViewModel.handleDataSongLive()
        }
        if (value != null) {
            // This changes the emitted Song object itself, so other holders of the same object
            // also see videoId cleared.
            value.videoId = null
            fragment.lyricContent = value.mp4link ?: ""
            if (value.status == 5) {
                fragment.yoKaraTalkRoomViewModel.handleDataSongSuccess(value)
            }
            // A song with no owner also differs from the current user and takes this branch.
            if (value.owner?.facebookId != fragment.user.facebookId) {
                fragment.yoKaraTalkRoomViewModel.updatePositionOtherUserLive(value)
            }
        }
        // Called for every emission, including null.
        fragment.onShowTime(value)
    }

}
