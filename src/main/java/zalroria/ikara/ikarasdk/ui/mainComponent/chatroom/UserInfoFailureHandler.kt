/*
 * Drops a failed user-info result without touching the fragment, so any pending check flags stay
 * set.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2
import model.User

object UserInfoFailureHandler : Function1<Resource2.ErrorResult<out User>, Unit> {

    override fun invoke(result: Resource2.ErrorResult<out User>) {
    }

}
