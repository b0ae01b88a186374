/*
 * Accepts a ConfigResource event of any type and does nothing with it.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2

object ChatRoomProgressHandler : (Resource2.ConfigResource<*>) -> Unit {
    override fun invoke(it: Resource2.ConfigResource<*>) {}
}
