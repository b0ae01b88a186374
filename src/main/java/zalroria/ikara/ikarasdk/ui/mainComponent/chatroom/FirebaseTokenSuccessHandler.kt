/*
 * On a successful Firebase token fetch, stores the token on the given user, then removes the
 * fragment's observers from further token results.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User
import response.FirebaseAuthData
import zalroria.ikara.ikarasdk.core.data.Resource2

class FirebaseTokenSuccessHandler(
    private val user: User,
    private val fragment: ChatRoomFragment
) : (Resource2.Success<FirebaseAuthData?>) -> Unit {
    override fun invoke(resource: Resource2.Success<FirebaseAuthData?>) {
        user.firebaseToken = resource.data!!.firebaseToken
        fragment.viewModel.getFirebaseTokenObserver.removeObservers(fragment)
    }
}
