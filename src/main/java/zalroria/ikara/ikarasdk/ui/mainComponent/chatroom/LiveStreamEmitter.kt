/*
 * Collects live song updates and applies each one to the chat room, then updates the shown time,
 * even for a null song.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import kotlinx.coroutines.flow.FlowCollector
import model.Song

class LiveStreamEmitter(
    private val fragment: ChatRoomFragment
) : FlowCollector<Song?> {

    override suspend fun emit(value: Song?) {
        if (fragment.liveStreamViewModel.lastSongLive != null) {
            fragment.liveStreamViewModel.handleDataSongLive()
        }
        value?.let {
            it.videoId = null
            fragment.lyricContent = it.mp4link.orEmpty()
            // Success handling runs only for status 5; every other status skips it.
            if (it.status == 5) {
                fragment.liveStreamViewModel.handleDataSongSuccess(it)
            }
            // Runs for songs owned by someone else; a song with a null owner also counts.
            if (it.owner?.facebookId != fragment.user.facebookId) {
                fragment.liveStreamViewModel.updatePositionOtherUserLive(it)
            }
        }
        fragment.onShowTime(value)
    }
}
