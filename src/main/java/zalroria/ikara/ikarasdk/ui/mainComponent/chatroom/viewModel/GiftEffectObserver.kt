/*
 * Relays the repository's gift-effect results for the request's room and user into a LiveData
 * builder scope.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel

import androidx.lifecycle.LiveDataScope
import messages.UserRoomRequest
import model.FacebookProfile
import zalroria.ikara.ikarasdk.core.data.Resource2

class GiftEffectObserver(private val viewModel: ChatRoomViewModel, private val request: UserRoomRequest) {
    suspend operator fun invoke(scope: LiveDataScope<Resource2<FacebookProfile?>>) {
        // Each value is emitted unchanged, in arrival order.
        viewModel.repository.getGiftEffect(request.roomId, request.userFacebookId)
            .collect { scope.emit(it) }
    }
}
