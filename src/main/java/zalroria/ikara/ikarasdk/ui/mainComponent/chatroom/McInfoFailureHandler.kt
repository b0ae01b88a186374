/*
 * Ignores a failed load of the mc user data, so the fragment keeps its previous mcInfo.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User
import zalroria.ikara.ikarasdk.core.data.Resource2

object McInfoFailureHandler : (Resource2.ErrorResult<User>) -> Unit {

    override fun invoke(it: Resource2.ErrorResult<User>) {

    }
}
