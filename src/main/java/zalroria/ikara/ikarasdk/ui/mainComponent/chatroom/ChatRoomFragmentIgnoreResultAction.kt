/*
 * Private singleton callback that accepts a config result of any type and discards it.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2

private object ChatRoomFragmentIgnoreResultAction :
    (Resource2.ConfigResource<*>) -> Unit {
    override fun invoke(it: Resource2.ConfigResource<*>) {
        // The result is ignored
    }
}
