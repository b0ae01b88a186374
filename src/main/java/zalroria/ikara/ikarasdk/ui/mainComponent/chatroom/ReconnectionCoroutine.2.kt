package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

/**
 * Delegates to handleReconnection, passing false as its flag.
 */
private suspend fun reconnectionCoroutine(fragment: ChatRoomFragment2) {
    fragment.handleReconnection(false)
}
