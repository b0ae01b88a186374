/*
 * A third callback that does nothing when invoked.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

object EmptyAction2 : () -> Unit {
    override fun invoke() {

    }
}
