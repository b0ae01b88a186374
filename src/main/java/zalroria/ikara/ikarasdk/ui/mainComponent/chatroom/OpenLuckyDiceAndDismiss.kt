/*
 * Launches the lucky dice game from the chat room, then dismisses the lobby game dialog if one
 * exists.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

class OpenLuckyDiceAndDismiss(private val chatRoom: ChatRoomFragment2) : (() -> Unit) {
            override fun invoke() {
                chatRoom.openGameLuckyDice()
                chatRoom.lobbyGameDialog?.onDissmissDialog()
            }
        }
