/*
 * Wraps a () -> ViewModelStoreOwner lambda as a function object; each invoke calls the lambda
 * again, with no caching.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import androidx.lifecycle.ViewModelStoreOwner

/** Gọi ownerProducer để lấy ViewModelStoreOwner */
class OwnerProducerAdapter(
    private val ownerProducer: () -> ViewModelStoreOwner
) : (() -> ViewModelStoreOwner) {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
