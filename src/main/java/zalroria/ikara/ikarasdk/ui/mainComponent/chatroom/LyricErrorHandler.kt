/*
 * Failure callback for the lyric request; it does nothing, so a failed fetch shows no message.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.LyricResponse2
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource

internal object LyricErrorHandler : (Resource.ErrorResult<LyricResponse2>) -> Unit {
    override fun invoke(result: Resource.ErrorResult<LyricResponse2>) {
    }
}
