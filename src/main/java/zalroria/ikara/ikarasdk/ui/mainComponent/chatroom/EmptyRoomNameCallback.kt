/*
 * No-op handler for a failed room-name result, so the name stays unchanged.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2

object EmptyRoomNameCallback : Function1<Resource2.ErrorResult<String>, Unit> {
    override fun invoke(result: Resource2.ErrorResult<String>) {}
}
