/*
 * A callback object whose invoke does nothing, for places needing an empty action.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

internal object NoOpActionOne : () -> Unit {
    override fun invoke() {
    }
}
