/*
 * Reacts to a failed Firebase token request by calling the chat room routine that fetches the
 * token and closes the activity.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.FirebaseAuthData
import zalroria.ikara.ikarasdk.core.data.Resource2

class CloseOnFirebaseTokenError(private val chatRoom: ChatRoomFragment2) : ((Resource2.ErrorResult<FirebaseAuthData>) -> Unit){
            override fun invoke(it1: Resource2.ErrorResult<FirebaseAuthData>) {
                chatRoom.getFirebaseTokenAndcloseActivity()
            }
        }
