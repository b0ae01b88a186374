/*
 * Copies the String returned by a successful privacy request onto the live room's privacyLevel
 * field.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2

class SetPrivacyLevelOnSuccess(private val chatRoom: ChatRoomFragment2) : ((Resource2.Success<String>) -> Unit){
            override fun invoke(it: Resource2.Success<String>) {
                chatRoom.liveRoom.privacyLevel = it.data
            }
        }
