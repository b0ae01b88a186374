/*
 * On a successful collaborator lookup, records the returned id on the live room and starts
 * tracking, using the room id converted to Long.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2

class StartTrackingOnCollaborator(private val chatRoom: ChatRoomFragment2) : ((Resource2.Success<String>) -> Unit) {
            override fun invoke(it: Resource2.Success<String>) {
                // Skip empty ids and the literal text "null"
                if (it.data.isNotEmpty() && it.data != "null") {
                    chatRoom.liveRoom.collaboratorId = it.data
                    chatRoom.startTracking(chatRoom.liveRoom.id.toLong())
                }
            }
        }
