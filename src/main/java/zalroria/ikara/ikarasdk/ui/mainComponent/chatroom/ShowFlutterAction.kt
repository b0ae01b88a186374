/*
 * Opens the Flutter side through the fragment, passing an OpenWalletOnHideAction built for the
 * same fragment.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

class ShowFlutterAction(
    private val fragment: ChatRoomFragment2
) : Function0<Unit> {

    override fun invoke() {

       fragment.onOpenToFlutter(OpenWalletOnHideAction((fragment)))

    }

}
