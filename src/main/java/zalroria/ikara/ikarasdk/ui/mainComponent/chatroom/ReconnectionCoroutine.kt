/*
 * Wraps the fragment's reconnection handling as a suspend callable, always passing false as its
 * argument.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

class ReconnectionCoroutine(
    private val fragment: ChatRoomFragment2
) {

    suspend operator fun invoke() {
        fragment.handleReconnection(false)
    }

}

private suspend fun reconnectionCoroutine(fragment: ChatRoomFragment2) {
    fragment.handleReconnection(false)
}
