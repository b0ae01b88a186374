/*
 * Opens the zodiac game from the fragment, then dismisses the lobby game dialog if one exists.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

class LobbyGameAction(
    private val fragment: ChatRoomFragment2
) : Function0<Unit> {

    override fun invoke() {

        fragment.openGameZodiac()
        fragment.lobbyGameDialog?.onDissmissDialog()

    }

}
