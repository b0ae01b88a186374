/*
 * Stores the Firebase token from a successful auth result on the given user. It then removes the
 * chat room's observers from the token result, so later results are not handled.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.FirebaseAuthData
import model.User
import zalroria.ikara.ikarasdk.core.data.Resource2

class SetFirebaseTokenOnSuccess(
            private val user: User,
            private val chatRoom: ChatRoomFragment2
        ) : ((Resource2.Success<FirebaseAuthData>) -> Unit) {
            override fun invoke(it1: Resource2.Success<FirebaseAuthData>) {
                user.firebaseToken = it1.data.firebaseToken
                chatRoom.viewModel.getFirebaseTokenObserver.removeObservers(chatRoom)
            }
        }
