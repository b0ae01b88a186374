/*
 * Opens the detail screen for the room's family through the SDK listener, then asks the listener
 * to hide the live room.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.IkaraSdk

class OpenFamilyDetailAndHide(private val chatRoom: ChatRoomFragment2) : (() -> Unit) {
            override fun invoke() {
                IkaraSdk.findKaraokeSDKChatRoomListener()?.openRoomFamilyDetail(
                    chatRoom.liveRoom.family.id.toLong()
                )
                IkaraSdk.findKaraokeSDKChatRoomListener()?.onHide(chatRoom.liveRoom, true)
            }
        }
