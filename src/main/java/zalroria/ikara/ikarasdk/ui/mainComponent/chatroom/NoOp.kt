/*
 * A shared do-nothing callback for places that require a no-argument lambda.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

object NoOp : (() -> Unit) {
            override fun invoke() {
            }
        }
