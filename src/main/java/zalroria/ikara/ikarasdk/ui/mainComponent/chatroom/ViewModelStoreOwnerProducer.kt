/*
 * Wraps an owner-producing lambda and calls it again on every invoke instead of caching the owner.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) :
                    (() -> ViewModelStoreOwner) {
                    override fun invoke() = ownerProducer()
                }
