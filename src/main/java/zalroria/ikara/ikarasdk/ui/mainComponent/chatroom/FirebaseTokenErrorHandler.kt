/*
 * When fetching the Firebase token fails, hands control to the fragment's
 * getFirebaseTokenAndcloseActivity without reading the error's contents.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.FirebaseAuthData
import zalroria.ikara.ikarasdk.core.data.Resource2

class FirebaseTokenErrorHandler(private val fragment: ChatRoomFragment) :
    (Resource2.ErrorResult<FirebaseAuthData?>) -> Unit {
    override fun invoke(error: Resource2.ErrorResult<FirebaseAuthData?>) {
        fragment.getFirebaseTokenAndcloseActivity()
    }
}
