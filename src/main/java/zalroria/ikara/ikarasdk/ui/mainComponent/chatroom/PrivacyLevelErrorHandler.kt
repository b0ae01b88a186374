/*
 * Error callback paired with PrivacyLevelSuccessHandler; on error, liveRoom.privacyLevel keeps its
 * previous value.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2

object PrivacyLevelErrorHandler : (Resource2.ErrorResult<String>) -> Unit {
    override fun invoke(error: Resource2.ErrorResult<String>) {
    }
}
