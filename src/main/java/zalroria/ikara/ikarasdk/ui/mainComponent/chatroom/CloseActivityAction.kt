/*
 * Wraps the fragment's closeActivity call as a no-argument function returning Unit.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

class CloseActivityAction(
    private val fragment: ChatRoomFragment2
) : Function0<Unit> {

    override fun invoke() {

        fragment.closeActivity()

    }

}
