package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User
import zalroria.ikara.ikarasdk.core.data.Resource2

/**
 * Callback to handle top gift users list loading failure
 */
internal object TopGiftListFailureCallback : Function1<Resource2.ErrorResult<out List<User>>, Unit> {
    /**
     * Without success, per-item observation is never started from this path.
     */
    override fun invoke(result: Resource2.ErrorResult<out List<User>>) {
        // Error callback - no action needed
    }
}
