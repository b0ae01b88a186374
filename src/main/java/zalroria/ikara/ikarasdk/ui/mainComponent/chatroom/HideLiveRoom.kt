/*
 * Asks the registered SDK chat room listener, if any, to hide the chat room's live room.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.IkaraSdk

class HideLiveRoom(private val chatRoom: ChatRoomFragment2) : (() -> Unit) {
            override fun invoke() {
                IkaraSdk.findKaraokeSDKChatRoomListener()?.onHide(chatRoom.liveRoom, true)
            }
        }
