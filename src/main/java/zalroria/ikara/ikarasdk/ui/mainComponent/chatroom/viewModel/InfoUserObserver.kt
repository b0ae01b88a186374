/*
 * Relays the repository's user-info results for the request's room and Facebook id into a LiveData
 * builder scope.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel

import androidx.lifecycle.LiveDataScope
import messages.FacebookRoomJoinRequest
import model.User
import zalroria.ikara.ikarasdk.core.data.Resource2

class InfoUserObserver(private val viewModel: ChatRoomViewModel, private val request: FacebookRoomJoinRequest) {
    suspend operator fun invoke(scope: LiveDataScope<Resource2<User>>) {
        // Suspends until collection ends, passing each value through unchanged.
        viewModel.repository.getInfoUser(request.roomId, request.facebookId)
            .collect { scope.emit(it) }
    }
}
