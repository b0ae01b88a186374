/*
 * A shared callback that does nothing when invoked.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

object EmptyAction : () -> Unit {
    override fun invoke() {

    }
}
