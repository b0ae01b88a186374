/*
 * Wraps a ViewModelStoreOwner producer and calls it afresh on every invoke, without caching.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
