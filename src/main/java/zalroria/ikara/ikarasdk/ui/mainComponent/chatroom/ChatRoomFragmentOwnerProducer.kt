/*
 * Wraps an untyped owner producer and casts each result to ViewModelStoreOwner. A result of
 * another type throws ClassCastException.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import androidx.lifecycle.ViewModelStoreOwner

private class ChatRoomFragmentOwnerProducer(private val ownerProducer: () -> Any) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer() as ViewModelStoreOwner
    }
}
