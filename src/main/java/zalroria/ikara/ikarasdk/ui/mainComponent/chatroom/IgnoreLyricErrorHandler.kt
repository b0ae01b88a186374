/*
 * Discards a failed lyric load and leaves the fragment's lyric fields untouched.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.LyricResponse2
import zalroria.ikara.ikarasdk.core.data.Resource2

object IgnoreLyricErrorHandler : (Resource2.ErrorResult<LyricResponse2>) -> Unit {
    override fun invoke(it: Resource2.ErrorResult<LyricResponse2>) {
    }
}
