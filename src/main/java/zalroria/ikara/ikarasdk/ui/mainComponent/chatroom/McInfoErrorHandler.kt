/*
 * Failure callback for loading mcInfo; invoking it does nothing with the error.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource

object McInfoErrorHandler : (Resource.ErrorResult<User>) -> Unit {
    override fun invoke(result: Resource.ErrorResult<User>) {
    }
}
