/*
 * Copies a loaded lyric's text onto the fragment's current song, then lets the fragment react.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.LyricResponse2
import zalroria.ikara.ikarasdk.core.data.Resource2

class LyricLoadedHandler (val chatRoomFragment: ChatRoomFragment) : (Resource2.Success<LyricResponse2>) -> Unit {
    override fun invoke(it: Resource2.Success<LyricResponse2>) {
        // The safe calls skip the copy when there is no song or selected lyric, but
        // handleGetLyricSuccess still runs.
        chatRoomFragment.currentSongLiveStream?.selectedLyric?.content = it.data.content
        chatRoomFragment.handleGetLyricSuccess()
    }
}
