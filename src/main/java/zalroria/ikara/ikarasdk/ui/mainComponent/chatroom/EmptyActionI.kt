/*
 * A shared no-argument callback with an empty body when invoked.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import kotlin.jvm.functions.Function0

object EmptyActionI : Function0<Unit> {
    override fun invoke() {
    }
}
