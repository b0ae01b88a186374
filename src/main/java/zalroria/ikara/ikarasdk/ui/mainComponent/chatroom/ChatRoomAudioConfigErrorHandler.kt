/*
 * Handles a failed audio-config result by doing nothing, so no stored audio setting changes.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.AudioConfig
import zalroria.ikara.ikarasdk.core.data.Resource2

object ChatRoomAudioConfigErrorHandler : (Resource2.ErrorResult<AudioConfig>) -> Unit {
    override fun invoke(it: Resource2.ErrorResult<AudioConfig>) {}
}
