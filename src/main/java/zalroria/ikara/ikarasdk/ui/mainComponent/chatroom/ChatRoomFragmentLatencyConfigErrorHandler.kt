/*
 * Singleton callback for a failed audio-config request. It leaves the stored audio settings
 * untouched.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.AudioConfig
import zalroria.ikara.ikarasdk.core.data.Resource2

object ChatRoomFragmentLatencyConfigErrorHandler :
    (Resource2.ErrorResult<AudioConfig>) -> Unit {
    override fun invoke(it: Resource2.ErrorResult<AudioConfig>) {
        // Errors are ignored
    }
}
