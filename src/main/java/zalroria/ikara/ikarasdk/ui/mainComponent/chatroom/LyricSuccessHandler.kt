/*
 * Applies a fetched lyric to the current song and has the fragment handle it, but only while the
 * fragment's lyricContent is still empty.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.LyricResponse2
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource

internal class LyricSuccessHandler(
    private val fragment: ChatRoomFragment2
) : (Resource.Success<LyricResponse2>) -> Unit {
    override fun invoke(result: Resource.Success<LyricResponse2>) {
        if (fragment.lyricContent.isEmpty()) {
            val selectedLyric = fragment.currentSongLiveStream?.selectedLyric
            // With no current song or no selected lyric, the content is not stored, but
            // handleGetLyricSuccess still runs.
            if (selectedLyric != null) {
                selectedLyric.content =
                    result.data.content
            }

            fragment.handleGetLyricSuccess()
        }
    }
}
