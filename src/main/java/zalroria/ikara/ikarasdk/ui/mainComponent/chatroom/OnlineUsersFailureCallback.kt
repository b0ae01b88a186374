package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User
import zalroria.ikara.ikarasdk.core.data.Resource2

/**
 * Callback to handle online users loading failure
 */
internal object OnlineUsersFailureCallback : Function1<Resource2.ErrorResult<out List<User>>, Unit> {
    /**
     * Failures are ignored, and the observer stays registered for later emissions.
     */
    override fun invoke(it: Resource2.ErrorResult<out List<User>>) {
    }
}
